package com.belrovia.android;

import java.util.ArrayList;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.util.ItemCache;
import com.belrovia.android.util.LocationTracker;

public final class DiscoveryList extends ItemCache {

	final BaseApplication app;
	private ItemCache cache = new ItemCache();
	private int pageSize = 20; // the number of entities per fetch

	public DiscoveryList(BaseApplication app) {
		this.app = app;
	}
	
	/**
	 * Returns cached items, or null while empty. In that case the pager timer allows one fetch of
	 * pageSize items around the current location.
	 */
	@Override
	public final ArrayList getItems() {
		ArrayList arrayList = null;
		if (super.getItems().size() > 0) {
			arrayList = super.getItems();
		} else {
			if (!pager.isActive()) {
				pager.start();
				ApiClient.createInstance().loadCards("discovery",
						LocationTracker.getInstance().getEncodedLon(),
						LocationTracker.getInstance().getEncodedLat(),
						(long) LocationTracker.getInstance().getRadius(),
						nextSequence(true), pageSize);
			}
		}
		return arrayList;
	}
}
