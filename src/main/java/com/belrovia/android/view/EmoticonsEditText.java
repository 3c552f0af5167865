/*
 * An EditText that turns known emoticon codes into inline images whenever its text is set, with
 * the same replacement offered as a static helper for other spannable text. The codes from
 * BaseApplication.pendingList form a regex alternation, and each match is looked up in
 * BaseApplication.sessionMap for a drawable resource id. Any exception stops the replacement, and
 * the text keeps whatever spans were set before it.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovia.android.BaseApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsEditText extends EditText {
	public EmoticonsEditText(Context context) {
		super(context);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Spans are set on text at the positions matched in source, so both must hold the same
	 * characters.
	 */
	public static Spannable addEmoticonSpans(Spannable text, CharSequence source) {
		try {
			Pattern pattern = emoticonPattern();
			Matcher matcher = pattern.matcher(source);
			String emoticon;
			while (matcher.find()) {
				if (BaseApplication.sessionMap
						.containsKey(matcher.group())) {
					emoticon = matcher.group();
					int resId = (Integer) BaseApplication.sessionMap
							.get(emoticon);
					Bitmap bitmap = BitmapFactory.decodeResource(
							BaseApplication.getInstance()
									.getResources(), resId);
					if (bitmap != null) {
						ImageSpan imageSpan = new ImageSpan(BaseApplication
								.getInstance(), bitmap);

						text.setSpan(imageSpan, matcher.start(),
								matcher.end(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		} catch (Exception e) {
		}
		return text;
	}

	private static Pattern emoticonPattern() {
		// Example: a list of "a" and "b" gives "(\Qa\E|\Qb\E)", with the trailing "|" replaced by
		// ")". The alternation tries codes in list order at each position, so a code that is a
		// prefix of a later one wins there.
		StringBuilder patternString = new StringBuilder(
				BaseApplication.pendingList.size() * 3);

		patternString.append('(');
		for (int i = 0; i < BaseApplication.pendingList.size(); i++) {
			String s = (String) BaseApplication.pendingList.get(i);
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}

		patternString.replace(patternString.length() - 1, patternString.length(),
				")");

		return Pattern.compile(patternString.toString());
	}

	private CharSequence buildEmoticonText(CharSequence text) {
		try {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);

			Pattern pattern = emoticonPattern();
			Matcher matcher = pattern.matcher(text);
			while (matcher.find()) {
				if (BaseApplication.sessionMap
						.containsKey(matcher.group())) {

					String emoticon = matcher.group();

					int resId = (Integer) BaseApplication.sessionMap
							.get(emoticon);

					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), resId);

					if (bitmap != null) {
						ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);

						builder.setSpan(imageSpan, matcher.start(),
								matcher.end(),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}

			// Reassigned only after the loop, so an exception returns the original text without
			// spans.
			text = builder;
		} catch (Exception e) {
		}

		return text;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null or empty text passes straight through without matching.
		if (!TextUtils.isEmpty(text)) {
			super.setText(buildEmoticonText(text), type);
		} else {
			super.setText(text, type);
		}
	}
}
