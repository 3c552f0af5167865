/*
 * Switches the offline map screen to the downloaded-map tab. It gives the left and right tab
 * buttons this state's backgrounds, hides citylist_layout and shows localmap_layout.
 * OfflineCityTabClickListener does the reverse with its own pair of backgrounds. Both handlers set
 * white text on both buttons.
 */
package com.belrovia.android.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.bolaa.ichehi.R;

final class OfflineMapTabClickListener implements View.OnClickListener {
	private final Button leftButton;
	private final Button rightButton;
	final OfflineMapActivity offlineMapActivity;
	OfflineMapTabClickListener(OfflineMapActivity offlineMapActivity,
			Button btchosecity, Button btlocation) {
		this.offlineMapActivity = offlineMapActivity;
		this.leftButton = btchosecity;
		this.rightButton = btlocation;
	}

	@Override
	public void onClick(View v) {
		leftButton.setBackgroundResource(R.drawable.offline_left2);
		rightButton.setBackgroundResource(R.drawable.offline_left21);
		// GONE takes the city list out of the layout, so the downloaded-map panel gets its space.
		offlineMapActivity.findViewById(R.id.citylist_layout).setVisibility(View.GONE);
		offlineMapActivity.findViewById(R.id.localmap_layout).setVisibility(View.VISIBLE);
		leftButton.setTextColor(Color.WHITE);
		rightButton.setTextColor(Color.WHITE);
	}
}
