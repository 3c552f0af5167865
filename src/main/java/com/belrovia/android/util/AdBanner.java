/*
 * Reads banner settings from the EBIZ table that its SysIniManager loads and caches, matching keys
 * without regard to case. isEnabled requires the global EBIZ switch to be on, then the table's
 * "enable" flag to be true, then a non-empty "url". getTitle and getUrl return the raw values, or
 * null when the key or table is absent.
 */
package com.belrovia.android.util;

import android.text.TextUtils;

import com.belrovia.android.api.CacheEntry;
import com.belrovia.android.api.TripSearchInfo;

/**
 * 广告区域, 配置取自EBIZ表.
 */
public final class AdBanner {
	final SysIniManager sysIni;
	
	public AdBanner(SysIniManager man) {
		sysIni = man;
	}
	
	/**获取广告配置的值*/
	private String getConfigValue(String key) {
		if (TextUtils.isEmpty(key))
			return null;
		
		TripSearchInfo table = sysIni.loadTable(SysIniManager.TYPE_EBIZ, false);
		if (table == null || table.items == null)
			return null;
		
		// Lowercasing both sides lets "URL" or "Url" in the table match the key "url"; the first
		// matching entry wins.
		key = key.toLowerCase();
		for (CacheEntry entry : table.items) {
			String s = entry.key;
			if (s == null)
				continue;
			if (s.toLowerCase().equals(key))
				return entry.getValue();
		}
		return null;
	}
	
	public final boolean isEnabled() {
		if (!SysIniManager.getInstance().isEbizSwitchOn())
			return false;
		
		if (!AppUtils.isTrue(getConfigValue("enable")))
			return false;
		
		return !TextUtils.isEmpty(getConfigValue("url"));
	}
	
	public final String getTitle() {
		return getConfigValue("title");
	}
	
	public final String getUrl() {
		return getConfigValue("url");
	}
}
