/*
 * Static helpers for the app's screens. They cover unit conversion and Chinese-labelled text for
 * stay time, budget, distance, dates and counts. They also set up images, avatars and visibility,
 * check login, match users against search text, hash with MD5, and convert colors and URLs.
 * userDisplayName chains formatDistance into formatDistanceMeters using the current position from
 * LocationTracker, and several helpers reuse isBlank and setVisibleOrGone. The parse...Safe
 * helpers and toLong return 0 instead of throwing, so callers must treat 0 as a possible failure
 * value.
 */
package com.belrovia.android.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.view.HandyTextView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppUtils {

	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3dp at density
	 * 1.5 gives 4.5 + 0.5 = 5.0, so 5, where a plain cast would give 4.
	 */
	public static int dipToPx(Context ctx, float dp) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Zero or negative hours give an empty string. Above one hour, whole values drop the decimal
	 * (2.0 shows as 2 hours) and others keep it (2.5 stays 2.5). One hour or less is shown in
	 * truncated minutes, so 0.5 gives 30 and exactly 1.0 gives 60.
	 */
	public static String formatStopTime(float stayHours) {
		if (0F < stayHours) {
			if (1.0F < stayHours) {
				if (stayHours - (int) stayHours == 0) {
					return "预计停留：" + ((int) stayHours) + "小时";
				}

				return "预计停留：" + stayHours + "小时";
			} else {
				return "预计停留：" + ((int) (stayHours * 60)) + "分钟";
			}
		}

		return "";
	}

	/**
	 * Non-positive budgets yield an empty string rather than a zero budget label.
	 */
	public static String formatBudget(int budget) {
		if (budget > 0) {
			return "预算：" + budget + "元";
		}

		return "";
	}

	/**
	 * Prefixing "00" and keeping the last two characters pads each number to two digits, so 5 and
	 * 30 give "0530". Values above 99 keep only their last two digits, so 123 becomes "23".
	 */
	public static String formatTwoDigitPair(int one, int two) {
		final String prefix = "00";
		String text1 = prefix + one;
		String text2 = prefix + two;
		return text1.substring(text1.length() - 2)
				+ text2.substring(text2.length() - 2);
	}

	/**
	 * Month and day are padded the same way, so month 3 and day 7 give "-03-07" after the year;
	 * the year itself is written unpadded.
	 */
	public static String formatDate(int year, int month, int day) {
		final String prefix = "00";
		String monthText = prefix + month;
		String month2 = monthText.substring(monthText.length() - 2);
		String dayText = prefix + day;
		String day2 = dayText.substring(dayText.length() - 2);

		return year + "-" + month2 + "-" + day2;
	}

	public static String formatDistance(long longitude1, long latitude1,
			long longitude2, long latitude2) {
		// The GeoUtils distance is truncated to whole meters before being rendered in meters or
		// kilometers.
		return formatDistanceMeters((long) GeoUtils.distanceBetween(longitude1,
				latitude1, longitude2, latitude2));
	}

	public static String userDisplayName(TripUser user) {
		if (user == null) {
			return "";
		}

		String distance = formatDistance(user.encodedLon, user.encodedLat,
				LocationTracker.getInstance().getEncodedLon(),
				LocationTracker.getInstance().getEncodedLat());
		// The distance text is the default label. A non-empty remark replaces it, and nickName is
		// used only when both the remark and the distance text are empty; the distance text is
		// empty only for -1 meters.
		String nickName = distance;

		if (!TextUtils.isEmpty(user.remark)) {
			nickName = user.remark;
		}

		if (TextUtils.isEmpty(nickName)) {
			nickName = user.nickName;
		}

		String time = TimeUtils.formatRelativeTime(user.locTime);

		// With a relative location time, the result is "name, label (time)"; without one, only the
		// label is returned and user.name is dropped.
		if (!TextUtils.isEmpty(time)) {
			return String.format("%s, %s (%s)", user.name, nickName, time);
		}

		return nickName;
	}

	/**
	 * Cuts the string to length characters and appends suffix, so "abcdef" with 3 and "..." gives
	 * "abc...". Because the test is <=, a string exactly length long still gets the suffix, while
	 * blank or shorter strings come back unchanged.
	 */
	public static String truncateWithSuffix(String original, int length,
			String suffix) {
		if (!isBlank(original) && length <= original.length()) {
			if (isBlank(suffix)) {
				original = original.substring(0, length);
			} else {
				original = original.substring(0, length) + suffix;
			}
		}

		return original;
	}

	/**
	 * The view must already have layout params, since they are modified in place. Width becomes
	 * the full screen width in pixels and height wraps content, with the maximum height capped at
	 * five screen widths.
	 */
	public static void setFullWidthImage(Context ctx, ImageView imgView) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		double fullWidth = 1.0 * metrics.widthPixels;

		ViewGroup.LayoutParams params = imgView.getLayoutParams();
		params.width = (int) fullWidth;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		imgView.setLayoutParams(params);

		imgView.setMaxWidth((int) (fullWidth));
		imgView.setMaxHeight((int) fullWidth * 5);
	}

	public static void copyDownloadLink(Context ctx, boolean showToast) {
		ClipboardManager clip = (ClipboardManager) ctx
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(ApiConfig.getDownloadUrl());

		if (showToast) {
			BaseApplication.getInstance().showToastTextDefault(
					"下载链接已经复制到了剪贴板中");
		}
	}

	/**
	 * A null view is ignored, and setVisibility runs only when the state actually changes. Hiding
	 * uses GONE, so the view also gives up its layout space.
	 */
	public static void setVisibleOrGone(View view, boolean visible) {
		if (null != view) {
			if (visible) {
				if (View.VISIBLE != view.getVisibility()) {
					view.setVisibility(View.VISIBLE);
				}
			} else {
				if (View.GONE != view.getVisibility()) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Falls back to the default avatar drawable when UserManager has no such user or the user has
	 * no avatar URL; otherwise ApiClient loads the image.
	 */
	public static void loadAvatar(ImageView view, long userId) {
		if (null != view) {
			final TripUser user = UserManager.getUser(userId);

			if (null == user || TextUtils.isEmpty(user.avatarUrl)) {
				view.setImageResource(R.drawable.ic_noavatar_l);
			} else {
				ApiClient.getInstance().showAvatar(user.avatarUrl, view);
			}
		}
	}

	/**
	 * Users that are neither male nor female get the icon hidden. user must be non-null because it
	 * is dereferenced first.
	 */
	public static void setGenderIcon(ImageView icon, TripUser user) {
		if (user.isMale()) {
			setVisibleOrGone(icon, true);
			icon.setImageResource(R.drawable.general_icon_male);
		} else {
			if (user.isFemale()) {
				setVisibleOrGone(icon, true);
				icon.setImageResource(R.drawable.general_icon_female);
			} else {
				setVisibleOrGone(icon, false);
			}
		}
	}

	/**
	 * The text is trimmed before the span is applied, and the underline covers characters 0 to
	 * wordsCount. wordsCount must therefore not exceed the trimmed length, or setSpan throws.
	 */
	public static void setUnderlinedClickable(HandyTextView view, int wordsCount) {
		view.setFocusable(true);
		view.setClickable(true);

		SpannableStringBuilder builder = new SpannableStringBuilder(
				view.getText().toString().trim());
		UnderlineSpan underlineSpan = new UnderlineSpan();
		builder.setSpan(underlineSpan, 0, wordsCount,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(builder);
	}

	/*
	 * Returns true only when the network is available and the user is logged
	 * in; otherwise shows the matching hint.
	 */
	public static boolean checkLogin() {
		boolean success = false;
		ApiClient.createInstance();
		if (!ApiClient.isNetworkAvailable()) {
			BaseApplication.getInstance().showToastResDefault(R.string.net_weak);
		} else if (!BaseApplication.getInstance().hasLoginTime()) {
			if (!BaseApplication.getInstance().isLoggedIn()) {
				// The login hint is shown only when getCurrentActivity returns an activity;
				// otherwise the method just returns false.
				if (null != BaseApplication.getInstance().getCurrentActivity()) {
					BaseApplication.getInstance().showToastResDefault(
							R.string.net_tologin);
				}
			} else {
				success = true;
			}
		}
		return success;
	}

	public static boolean isOlderThanOneDay(long timestamp) {
		// 86400 times 1000 is 86,400,000 ms, which still fits in int arithmetic. A timestamp
		// exactly one day old is not yet older.
		final long ONE_DAY = 86400 * 1000;
		return System.currentTimeMillis() - timestamp > ONE_DAY;
	}

	/*
	 * Whether the user's name, initials or remark contains the given text.
	 */
	public static boolean matchesUser(TripUser user, String inputStripped) {
		if (null == user) {
			return false;
		}

		final String name = TextUtils.isEmpty(user.name) ? "" : user.name
				.toLowerCase();
		final String initials = TextUtils.isEmpty(user.getInitials()) ? ""
				: user.getInitials().toLowerCase();
		final String remark = TextUtils.isEmpty(user.getRemark()) ? "" : user
				.getRemark().toLowerCase();

		// Only the user fields are lowercased, so the caller must pass lowercase text for a match.
		// Empty input matches every non-null user because indexOf("") is 0.
		boolean includedInIndex = name.indexOf(inputStripped) >= 0
				|| initials.indexOf(inputStripped) >= 0
				|| remark.indexOf(inputStripped) >= 0;
		return includedInIndex;
	}

	/**
	 * Only "1", "y" and "Y" count as true; "yes", "true" and null are false.
	 */
	public static boolean isTrue(String yn) {
		return !TextUtils.isEmpty(yn)
				&& ("1".equals(yn) || "y".equals(yn) || "Y".equals(yn));
	}

	public static boolean isEmptyList(List list) {
		if (null == list || list.size() <= 0) {
			return true;
		}
		return false;
	}

	private static String formatOneDecimal(float v) {
		// Formats with the default locale, so the decimal separator may be a comma on some
		// devices.
		return String.format("%.1f", v);
	}

	/**
	 * Below 1000 the count is printed as is. From 1000 to 10000 it is shown in thousands with one
	 * decimal and a K, so 1500 gives "1.5K". Above 10000 it is shown in units of 万 with one
	 * decimal, so 25000 gives "2.5万".
	 */
	public static String formatCount(long count) {
		String result = "";

		if (count < 1000) {
			result = Long.toString(count);
		} else if (10000 < count) {
			result = formatOneDecimal(1.0F * count / 10000) + "万";
		} else if (100000 < count) {
			result = Long.toString(count / 10000) + "万";
		} else if (1000 <= count) {
			result = formatOneDecimal(1.0F * count / 1000) + "K";
		}

		return result;
	}

	public static boolean isBlank(String originalString) {
		// Null and whitespace-only strings both count as blank.
		if (null == originalString || "".equals(originalString.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * Blank or unparsable input returns 0, which looks the same as a real zero.
	 */
	public static float parseFloatSafe(String v) {
		if (!isBlank(v)) {
			try {
				return Float.parseFloat(v);
			} catch (Exception e) {
			}
		}

		return 0F;
	}

	public static String formatDistanceMeters(long meters) {
		// -1 gives an empty string. Other values under 1000 print in meters, and larger ones in
		// whole kilometers truncated down, so 1999 gives 1 公里.
		if (-1 == meters) {
			return "";
		} else if (meters < 1000) {
			return meters + "米";
		} else {
			return Long.toString(meters / 1000) + "公里";
		}
	}

	public static String md5(String inputs) {
		// Null or empty input is returned unchanged. If MD5 or UTF-8 is unavailable, the input
		// itself is returned instead of a hash.
		if (!TextUtils.isEmpty(inputs)) {
			byte[] md5result = null;
			try {
				md5result = MessageDigest.getInstance("MD5").digest(
						inputs.getBytes("UTF-8"));
			} catch (NoSuchAlgorithmException e) {
				return inputs;
			} catch (UnsupportedEncodingException e) {
				return inputs;
			}

			// Each of the 16 digest bytes becomes two hex digits, giving 32 characters. Masking
			// with 0xFF maps signed bytes to 0–255, and values below 0x10 get a leading zero, so
			// 0x0A becomes "0a" rather than "a".
			StringBuilder buffer = new StringBuilder(md5result.length * 2);
			for (int i = 0; i < md5result.length; i++) {
				int value = md5result[i] & 0x000000FF;
				if (value < 0x10)
					buffer.append("0");
				buffer.append(Integer.toHexString(value));
			}

			inputs = buffer.toString().toLowerCase();
		}

		return inputs;
	}

	/**
	 * Reads eight hex digits as AARRGGBB, so "FF00FF00" gives opaque green. Any other length, or
	 * empty input, gives black, while non-hex digits make parseInt throw NumberFormatException.
	 */
	public static int parseArgbColor(String inputs) {
		if (!TextUtils.isEmpty(inputs) && 8 == inputs.length()) {
			return Color.argb(Integer.parseInt(inputs.substring(0, 2), 16),
					Integer.parseInt(inputs.substring(2, 4), 16),
					Integer.parseInt(inputs.substring(4, 6), 16),
					Integer.parseInt(inputs.substring(6, 8), 16));
		}
		return Color.BLACK;
	}

	/*
	 * For URLs on the app's host, rewrites the /m/ and /s/ path segments to
	 * /l/.
	 */
	public static String normalizeUrl(String url) {
		if (!TextUtils.isEmpty(url) && url.toLowerCase().indexOf("media.example") >= 0) {
			// The host check is case-insensitive, and a matching URL comes back fully lowercased
			// even when no segment is rewritten. Because the test is > 0, a segment at position 0
			// is left alone.
			String newUrl = url.toLowerCase();
			if (newUrl.indexOf("/m/") > 0) {
				newUrl = newUrl.replace("/m/", "/l/");
			}
			if (newUrl.indexOf("/s/") > 0) {
				newUrl = newUrl.replace("/s/", "/l/");
			}
			return newUrl;
		}

		return url;
	}

	/**
	 * Empty, non-numeric or out-of-int-range input returns 0.
	 */
	public static int parseIntSafe(String value) {
		try {
			if (!TextUtils.isEmpty(value)) {
				return Integer.parseInt(value);
			}
		} catch (Exception ex) {
		}

		return 0;
	}

	/**
	 * Empty, non-integer or out-of-range input gives 0, like parseIntSafe.
	 */
	public static long toLong(String value) {
		try {
			if (!TextUtils.isEmpty(value)) {
				return Long.parseLong(value);
			}
		} catch (Exception ex) {
		}

		return 0;
	}

	/**
	 * Empty or unparsable input returns 0.0.
	 */
	public static double parseDoubleSafe(String value) {
		try {
			if (!TextUtils.isEmpty(value)) {
				return Double.parseDouble(value);
			}
		} catch (Exception ex) {
		}

		return 0.0;
	}
}
