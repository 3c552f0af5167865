package com.belrovia.android.view;

/**
 * The loop ends when the thread is interrupted (RadarView does so once it leaves its window).
 */
public final class RadarRefreshThread extends Thread {
	final RadarView radarView;
	RadarView radarTarget;

	public RadarRefreshThread(RadarView view,
			RadarView target) {
		this.radarView = view;
		this.radarTarget = target;
	}

	@Override
	public void run() {
		while (true) {
			// 0 is View.VISIBLE; a rotation is posted every 5 ms only while scanning and visible.
			if (this.radarView.scanning && this.radarTarget.getVisibility() == 0) {
				this.radarTarget.post(new RadarRotateRunnable(this));
			}
			try {
				Thread.sleep(5L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
