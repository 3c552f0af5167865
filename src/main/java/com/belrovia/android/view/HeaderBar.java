package com.belrovia.android.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;

/**
 * The title bar that a screen includes from layout include_header_bar: title, subtitle, image
 * buttons by HeaderButtonPosition and a text button. Clicks go to the screen's
 * onClickTitle...Button / onClickEvent methods named in the layout. A screen without the bar gets
 * a null getView().
 */
public class HeaderBar {
	private final Activity activity;
	private final View container;
	private final TextView titleView;
	private final TextView subtitleView;
	private final Button textButton;

	public HeaderBar(Activity activity) {
		this.activity = activity;
		container = activity.findViewById(R.id.nav_bgview);
		titleView = (TextView) findView(R.id.nav_title);
		subtitleView = (TextView) findView(R.id.nav_subtitle);
		textButton = (Button) findView(R.id.nav_text_btn);
	}

	public View getView() {
		return container;
	}

	/**
	 * Finds a view of the screen (header buttons or the screen's own views).
	 */
	public View findView(int id) {
		return activity.findViewById(id);
	}

	public void setTitle(CharSequence title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setTitle(int resId) {
		if (titleView != null) {
			titleView.setText(resId);
		}
	}

	public void setSubtitle(String subtitle) {
		if (subtitleView != null) {
			subtitleView.setText(subtitle);
			subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	public void setTitleColor(int color) {
		if (titleView != null) {
			titleView.setTextColor(color);
		}
	}

	public void setBackgroundAlpha(int alpha) {
		Drawable background = container == null ? null : container.getBackground();
		if (background != null) {
			background.mutate().setAlpha(alpha);
		}
	}

	public void setButtonVisible(HeaderButtonPosition position, boolean visible) {
		View button = button(position);
		if (button != null) {
			button.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Shows the button with the image; 0 hides it.
	 */
	public void setButtonImage(HeaderButtonPosition position, int resId) {
		ImageView button = button(position);
		if (button != null) {
			if (resId != 0) {
				button.setImageResource(resId);
			}
			button.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Shows or hides the text button at the right; its click goes to onClickEvent.
	 */
	public void setRightButton(boolean visible, String text) {
		if (textButton != null) {
			textButton.setText(text);
			textButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private ImageView button(HeaderButtonPosition position) {
		switch (position) {
		case left:
			return (ImageView) findView(R.id.nav_left_btn);
		case middle:
			return (ImageView) findView(R.id.nav_middle_btn);
		case right:
			return (ImageView) findView(R.id.nav_right_btn);
		case r1:
			return (ImageView) findView(R.id.nav_r1_btn);
		case r2:
			return (ImageView) findView(R.id.nav_r2_btn);
		default:
			return (ImageView) findView(R.id.nav_name_icon);
		}
	}
}
