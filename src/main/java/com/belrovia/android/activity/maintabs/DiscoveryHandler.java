/*
 * Handler tied to a DiscoveryActivity: on message code 1 it sets the header bar title according to
 * whether LocationTracker's singleton reports a valid location, and skips this when there is no
 * header bar; other codes do nothing.
 */
package com.belrovia.android.activity.maintabs;

import android.os.Handler;
import android.os.Message;

import com.bolaa.ichehi.R;
import com.belrovia.android.util.LocationTracker;

final class DiscoveryHandler extends Handler {
	
	final DiscoveryActivity activity;
	
	DiscoveryHandler(DiscoveryActivity acy)
	{
		this.activity = acy;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			if(activity.headerBar()!=null)
			{
				if (LocationTracker.getInstance().isValid())
				{
					activity.headerBar().setTitle(activity.getString(R.string.discovery_locok));
				}
				else
				{
					activity.headerBar().setTitle(activity.getString(R.string.discovery_noloc));
				}
			}
			break;
		default:
			break;
		}
	}
}
