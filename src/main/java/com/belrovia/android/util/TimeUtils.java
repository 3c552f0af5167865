/*
 * Static helpers that format, parse and compare times with SimpleDateFormat, mostly on the
 * "yyyy-MM-dd HH:mm:ss" pattern. formatRelativeTime and formatShortTime turn such a string into a
 * Chinese relative label by measuring the gap to the current time, and formatTimeAgo formats a
 * millisecond value and passes it to formatShortTime. Each call builds its own formatter.
 */
package com.belrovia.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class TimeUtils {

	public static String nowDateTime() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simple.format(date);		
	}
	
	public static String formatTimeAgo(long l) {
        Date date = new Date(l);
        String str = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(date);
        return formatShortTime(str);
    }

	public static String formatTimeWithPattern(long l, String s) {
		if (s == null || "".equals(s))
			s = "yyyy-MM-dd HH:mm:ss";
		Date date = new Date(l);
		return (new SimpleDateFormat(s)).format(date);
	} 
	
	public static String formatDateString(String dateStr, String outputFormat) {
		try {
			// Hyphens become slashes before the string goes to the deprecated Date.parse; any
			// failure prints the stack trace and returns null.
			String str2 = dateStr.replace("-", "/");
			long times = Date.parse(str2);
			Date date = new Date(times);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(outputFormat);
			return simpleDateFormat.format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
		
	}
	
	public static Date parseDateTime(String s) {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		
		try {
			date = simpledateformat.parse(s);
		} 
		catch (ParseException e) {
		}
		return date;
	}
	
	public static boolean isExpired(long ms, long seconds) {
		long now = System.currentTimeMillis();
		// Compares the elapsed milliseconds with seconds times 1000; for ms five seconds ago and
		// seconds 3, 5000 > 3000 gives true, and a timestamp in the future is never expired.
		return (now - ms) > 1000 * seconds;
	}
	
	public static String formatRelativeTime(String s) {
		if (s == null)
			return "";

		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
        Date date1;
        try {
        	date = simpledateformat.parse(s);
        	date1 = new Date(System.currentTimeMillis());
        } catch (ParseException e) {
            return s;
        }
        // l is the gap from the parsed time to now; l1 and l2 count whole larger units of it,
        // while l3 and l4 subtract what l2 and l3 already cover (24 per l2, 60 per l3), leaving
        // the remainders shown as hours and minutes.
        long l = date1.getTime() - date.getTime();
        long l1 = l / 0x9a7ec800L;
        long l2 = l / 0x5265c00L;
        long l3 = l / 0x36ee80L - 24L * l2;
        long l4 = l / 60000L - 24L * l2 * 60L - 60L * l3;
        String str1;
        // Larger units are checked first, so the coarsest matching label wins; for example l1 of 0
        // and l2 of 2 gives "2天前".
        if (l1 >= 24L) {
            str1 = "2年前";
        } else if (l1 >= 12L) {
            str1 = "1年前";
        } else if (l1 >= 6L) {
            str1 = "半年前";
        } else if (l1 >= 3L) {
            str1 = "3个月前";
        } else if (l1 >= 1L) {
            str1 = "1个月前";
        } else if (l2 >= 15L) {
            str1 = "半个月前";
        } else if (l2 >= 7L) {
            str1 = "1星期前";
        } else if (l2 >= 1L) {
            str1 = (new StringBuilder(String.valueOf(l2))).append("天前").toString();
        } else if (l2 < 1L) {
            // A future time makes every count zero or negative, so it reaches this branch and ends
            // at "刚刚".
            if (l3 >= 1L) {
                str1 = (new StringBuilder(String.valueOf(l3))).append("小时前").toString();
            } else if (l4 >= 1L) {
                str1 = (new StringBuilder(String.valueOf(l4))).append("分钟前").toString();
            } else {
                str1 = "刚刚";
            }
        } else {
            str1 = "";
        }
        return str1;
	}
	
	/**
	 * 将GMT时间转为本地时区的时间
	 * @param gmtTime 即yyyy-MM-dd HH:mm:ss
	 * @param outputPattern 输出格式
	 */
	public static String convertToLocalTime(String gmtTime, String outputPattern) {
		String ret = gmtTime;
		
		try {
			if (!TextUtils.isEmpty(gmtTime)) {
				//将GMT时间转为本地时间
				Date date = TimeUtils.parseDateTime(gmtTime);
				// Adds the default zone's raw offset, which leaves out daylight saving, to the
				// parsed instant and formats it; any failure, including a parse that returned
				// null, returns the input string unchanged.
				ret = formatTimeWithPattern(TimeZone.getDefault().getRawOffset() + date.getTime(), outputPattern);
			}
		} catch (Exception e) {}
		
		return ret;
	}
	
	/**
	 * 将传入的时间格式化成短时间.
	 * 1.3天内，显示多久多久前.
	 * 2.否则，显示时间的日期部分
	 */
	public static String formatShortTime(String s) {
		if (s == null)
			return "";

		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
        Date date1;
        try {
        	date = simpledateformat.parse(s);
        	date1 = new Date(System.currentTimeMillis());
        } catch (ParseException e) {
            return s;
        }
        long l = date1.getTime() - date.getTime();
        long l1 = l / 0x9a7ec800L;
        long l2 = l / 0x5265c00L;
        long l3 = l / 0x36ee80L - 24L * l2;
        long l4 = l / 60000L - 24L * l2 * 60L - 60L * l3;
        String str1;
        // Unlike formatRelativeTime, a gap of 12 or more l1 units either way prints the full
        // date-time, and a gap of at least one l1 unit or three l2 units prints only month and
        // day.
        if (l1 >= 12L || l1 <= -12L) {
            str1 = simpledateformat.format(date);
        } else if (l1 >= 1L) {
            str1 = new SimpleDateFormat("MM/dd").format(date);
        } else if (l2 >= 3L) {
            str1 = new SimpleDateFormat("MM/dd").format(date);
        } else if (l2 >= 1L) {
            str1 = (new StringBuilder(String.valueOf(l2))).append("天前").toString();
        } else if (l2 < 1L && l >= 0L) {
            if (l3 >= 1L) {
                str1 = (new StringBuilder(String.valueOf(l3))).append("小时前").toString();
            } else if (l4 >= 1L) {
                str1 = (new StringBuilder(String.valueOf(l4))).append("分钟前").toString();
            } else {
                str1 = "刚刚";
            }
        } else {
            str1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        }
		
		return str1;
	}
	
}
