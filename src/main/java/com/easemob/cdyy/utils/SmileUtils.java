/*
 * Wraps the text in a Spannable and covers each occurrence of each emoticon name with an ImageSpan
 * of its drawable.
 */
package com.easemob.cdyy.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.belrovia.android.BaseApplication;

import java.util.Map;

/** Shows the app's emoticon names (BaseApplication.sessionMap: name to drawable) in a text as their images. */
public class SmileUtils {
	public static Spannable getSmiledText(Context context, String text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		for (Object entry : BaseApplication.sessionMap.entrySet()) {
			String emote = (String) ((Map.Entry) entry).getKey();
			int resId = (Integer) ((Map.Entry) entry).getValue();
			// Empty names are skipped; the search resumes after each match, so for ":)" in "a:):)"
			// spans go on positions 1 and 3.
			for (int i = emote.isEmpty() ? -1 : text.indexOf(emote); i >= 0; i = text.indexOf(emote, i + emote.length())) {
				spannable.setSpan(new ImageSpan(context, resId), i, i + emote.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
