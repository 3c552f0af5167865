/*
 * Lets the user pick one of three location modes, shown as three icons; each handler shows one
 * icon and hides the other two, so they act like radio buttons. initViews reads LocationTracker's
 * current mode to preselect an icon, and for modes 1 and 2 it also shows speed and accuracy
 * radius. onClickSave maps the visible icon back to a mode and closes the screen: 0 for stop, 1
 * for power saving, otherwise 2 for GPS.
 */
package com.belrovia.android.activity;

import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.util.LocationTracker;

public class SettingLocationActivity extends BaseActivity {

	/**
	 * Obtained in initViews and used only by onClickSave, to check the GPS provider.
	 */
	LocationManager locationManager;
	boolean gpsEnabled;

	private ImageView gpsIcon, powerSavingIcon, stopLocationIcon;
	private TextView precisionText, speedText;

	@Override
	protected void initViews() {
		super.initViews();
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		stopLocationIcon = (ImageView) findViewById(R.id.iv_stop_location);
		powerSavingIcon = (ImageView) findViewById(R.id.iv_power_saving);
		precisionText = (TextView) findViewById(R.id.tv_precision);
		speedText = (TextView) findViewById(R.id.tv_speed);
		gpsIcon = (ImageView) findViewById(R.id.iv_gps);
		if (headerBar() != null) {
			headerBar().setTitle((CharSequence) "定位模式");
		}

		// Each preselect changes visibility only when the target icon is currently invisible. If
		// the icon is already visible, the layout's initial state stands.
		if (LocationTracker.getInstance().mode == 0) {
			if (stopLocationIcon.getVisibility() == View.INVISIBLE) {
				stopLocationIcon.setVisibility(View.VISIBLE);
				powerSavingIcon.setVisibility(View.INVISIBLE);
				gpsIcon.setVisibility(View.INVISIBLE);
			}
		}
		if (2 == LocationTracker.getInstance().mode) {
			// Speed and radius are truncated to whole numbers, so 12.8 shows as 12.
			speedText.setText((int) LocationTracker.getInstance().getSpeed() + "");
			precisionText.setText((int) LocationTracker.getInstance().getRadius() + "");
			if (gpsIcon.getVisibility() == View.INVISIBLE) {
				gpsIcon.setVisibility(View.VISIBLE);
				powerSavingIcon.setVisibility(View.INVISIBLE);
				stopLocationIcon.setVisibility(View.INVISIBLE);
			}
		}
		if (1 == LocationTracker.getInstance().mode) {
			speedText.setText((int) LocationTracker.getInstance().getSpeed() + "");
			precisionText.setText((int) LocationTracker.getInstance().getRadius() + "");
			if (powerSavingIcon.getVisibility() == View.INVISIBLE) {
				powerSavingIcon.setVisibility(View.VISIBLE);
				stopLocationIcon.setVisibility(View.INVISIBLE);
				gpsIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Tapping GPS, whether or not it is already selected, opens the system location settings while
	 * GPS is off, so the user can enable it before saving.
	 */
	public void onClickGpsMode(View view) {
		if (gpsIcon.getVisibility() == View.INVISIBLE) {
			gpsIcon.setVisibility(View.VISIBLE);
			powerSavingIcon.setVisibility(View.INVISIBLE);
			stopLocationIcon.setVisibility(View.INVISIBLE);
			if (gpsIcon.getVisibility() == View.VISIBLE) {
				if (!LocationTracker.isGpsEnabled()) {
					LocationTracker.getInstance().openLocationSettings();
				}
			}
		} else {
			if (gpsIcon.getVisibility() == View.VISIBLE) {
				if (!LocationTracker.isGpsEnabled()) {
					LocationTracker.getInstance().openLocationSettings();
				}
			}
		}
	}

	public void onClickPowerSavingMode(View view) {
		if (powerSavingIcon.getVisibility() == View.INVISIBLE) {
			powerSavingIcon.setVisibility(View.VISIBLE);
			stopLocationIcon.setVisibility(View.INVISIBLE);
			gpsIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void onClickSave(View view) {
		if (stopLocationIcon.getVisibility() == View.VISIBLE) {
			LocationTracker.getInstance().setMode(0);
		} else if (powerSavingIcon.getVisibility() == View.VISIBLE) {
			LocationTracker.getInstance().setMode(1);
		} else {
			// Reached for the GPS icon and also when no icon is visible. While the GPS provider is
			// disabled, the save is refused and the screen stays open for another try.
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!gpsEnabled) {
				Toast.makeText(this, "GPS尚未成功打开，请重试！", 2000).show();
				return;
			}
			LocationTracker.getInstance().setMode(2);
		}
		this.finish();
	}

	public void onClickStopLocationMode(View view) {
		if (stopLocationIcon.getVisibility() == View.INVISIBLE) {
			stopLocationIcon.setVisibility(View.VISIBLE);
			powerSavingIcon.setVisibility(View.INVISIBLE);
			gpsIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_location);
		initViews();
		initEvents();
	}
}
