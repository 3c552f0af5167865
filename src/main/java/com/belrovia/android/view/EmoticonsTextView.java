/*
 * A text view that replaces emoticon codes with image spans in the same way as EmoticonsEditText.
 * It builds the pattern from BaseApplication.pendingList and resolves each match through
 * BaseApplication.sessionMap. In the layout editor's edit mode, the pattern and span builders
 * return null and setText sets nothing, so BaseApplication is not read there.
 */
package com.belrovia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belrovia.android.BaseApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsTextView extends HandyTextView {
	public EmoticonsTextView(Context context) {
		super(context);
	}

	public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EmoticonsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Pattern emoticonPattern() {
		if (isInEditMode()) {
			return null;
		}

		StringBuilder patternString = new StringBuilder(
				BaseApplication.pendingList.size() * 3);

		patternString.append('(');
		for (int i = 0; i < BaseApplication.pendingList.size(); i++) {
			String s = (String) BaseApplication.pendingList.get(i);

			// Quoting keeps regex characters in a code literal. List order decides which
			// alternative wins when codes share a prefix.
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}

		patternString.replace(patternString.length() - 1, patternString.length(),
				")");

		return Pattern.compile(patternString.toString());
	}

	private CharSequence buildEmoticonText(CharSequence text) {
		if (isInEditMode()) {
			return null;
		}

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

			// An exception before this line leaves the text without spans.
			text = builder;
		} catch (Exception e) {
		}

		return text;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Empty text skips matching entirely.
		if (!isInEditMode()) {
			if (!TextUtils.isEmpty(text)) {
				super.setText(buildEmoticonText(text), type);
			} else {
				super.setText(text, type);
			}
		}
	}
}
