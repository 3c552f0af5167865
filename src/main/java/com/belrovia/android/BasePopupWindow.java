/*
 * Base popup window built around a content view. Only the View-and-height constructor stores that
 * view, fills the width, makes the popup focusable and runs initViews, initListeners and initData
 * in that order; findViewById needs that constructor.
 */
package com.belrovia.android;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * 弹出窗口基础类
 *
 */

public abstract class BasePopupWindow extends PopupWindow {

	protected View contentView;

	public ClickCallback listener;

	public final View findViewById(int id) {
		return contentView.findViewById(id);
	}

	public BasePopupWindow() {
		super();
	}

	public BasePopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BasePopupWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BasePopupWindow(View view, int height) {
		super(view, LayoutParams.FILL_PARENT, height, true);

		this.contentView = view;
		// A non-null background is what lets a PopupWindow dismiss on outside touches.
		setBackgroundDrawable(new BitmapDrawable());

		// These run from the superclass constructor, so subclass field initializers have not yet
		// run.
		initViews();
		initListeners();

		initData();

	}

	public final void showAtCenter(View sender) {
		showAtLocation(sender, Gravity.CENTER, 0, 0);
	}

	public final void setListener(ClickCallback listener) {
		this.listener = listener;
	}

	public abstract void initViews();

	public abstract void initListeners();

	public abstract void initData();
}
