/*
 * Hides the radar view and clears scanning, so RadarRefreshThread stops posting rotations; any
 * exception is ignored.
 */
package com.belrovia.android.view;

import com.belrovia.android.util.AppUtils;

final class RadarStopRunnable implements Runnable {
	final RadarView radarView;

	RadarStopRunnable(RadarView view) {
		this.radarView = view;
	}

	@Override
	public void run() {
		try{
			AppUtils.setVisibleOrGone(this.radarView, false);
			this.radarView.scanning = false;
			Thread.interrupted();
		}catch (Exception e) {}
	}

}
