/*
 * Switches the offline map screen to the city-list tab. It gives the left and right tab buttons
 * this state's backgrounds, shows citylist_layout and hides localmap_layout.
 * OfflineMapTabClickListener does the reverse with its own pair of backgrounds. Both handlers set
 * white text on both buttons.
 */
package com.belrovia.android.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.bolaa.ichehi.R;

final class OfflineCityTabClickListener implements View.OnClickListener {
	private final Button leftButton;
	private final Button rightButton;
	final OfflineMapActivity offlineMapActivity;
	
	OfflineCityTabClickListener(OfflineMapActivity offlineMapActivity,
			Button btchosecity, Button btlocation) {
		this.offlineMapActivity = offlineMapActivity;
		this.leftButton = btchosecity;
		this.rightButton = btlocation;
	}

	@Override
	public void onClick(View v) {
		leftButton.setBackgroundResource(R.drawable.offline_left1);
		rightButton.setBackgroundResource(R.drawable.offline_left22);
		offlineMapActivity.findViewById(R.id.citylist_layout).setVisibility(View.VISIBLE);
		// GONE takes the other panel out of the layout, so the city list gets its space.
		offlineMapActivity.findViewById(R.id.localmap_layout).setVisibility(View.GONE);
		leftButton.setTextColor(Color.WHITE);
		rightButton.setTextColor(Color.WHITE);
	}
}
