package com.belrovia.android.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bolaa.ichehi.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest {
	@Test
	public void firstLaunchShowsGuide() {
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(a.findViewById(R.id.welcome_slide));
	}
}
