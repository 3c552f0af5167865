/*
 * Posted to the radar target's thread by RadarRefreshThread every 5 ms while scanning. Each run
 * advances the sweep by one degree, rebuilds the rotation matrix about (size / 2, size / 2), and
 * redraws the target.
 */
package com.belrovia.android.view;

import android.graphics.Matrix;

final class RadarRotateRunnable implements Runnable {
	final RadarRefreshThread thread;

	RadarRotateRunnable(RadarRefreshThread radarRefreshThread) {
		this.thread = radarRefreshThread;
	}

	@Override
	public void run() {
		this.thread.radarView.sweepAngle+=1;

		this.thread.radarView.rotationMatrix = new Matrix();
		this.thread.radarView.rotationMatrix.postRotate(
				this.thread.radarView.sweepAngle, 
				this.thread.radarView.size / 2,
				this.thread.radarView.size / 2);
		this.thread.radarTarget.invalidate();
	}
}
