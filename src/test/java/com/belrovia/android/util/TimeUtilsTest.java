/*
 * Pins the JVM default zone to GMT+8, then checks that TimeUtils.convertToLocalTime shifts GMT
 * text into that zone, applies a given pattern, and returns unparseable text unchanged.
 */
package com.belrovia.android.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class TimeUtilsTest {

	/**
	 * Read when the test object is built, before the test changes the default zone, so restoreZone
	 * can put it back.
	 */
	private final TimeZone saved = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(saved);
	}

	@Test
	public void serverGmtTimeIsShownInLocalZoneAndBadTextIsKept() {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		assertEquals("2024-01-01 08:30:00", TimeUtils.convertToLocalTime("2024-01-01 00:30:00", ""));
		// 23:00 GMT plus 8 hours passes midnight, so the day becomes 01-02.
		assertEquals("01-02 07:00", TimeUtils.convertToLocalTime("2024-01-01 23:00:00", "MM-dd HH:mm"));
		assertEquals("not a date", TimeUtils.convertToLocalTime("not a date", ""));
		assertEquals("", TimeUtils.convertToLocalTime("", ""));
	}
}
