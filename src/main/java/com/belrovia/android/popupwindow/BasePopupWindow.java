package com.belrovia.android.popupwindow;

import android.view.View;

/**
 * The root BasePopupWindow with a given width, for popups written with the init / initViews /
 * initEvents hooks: initViews runs first, then initEvents (as initListeners), then init (as
 * initData).
 */
public abstract class BasePopupWindow extends com.belrovia.android.BasePopupWindow {

	public BasePopupWindow(View view, int width, int height) {
		super(view, height);
		setWidth(width);
	}

	@Override
	public final void initListeners() {
		initEvents();
	}

	@Override
	public final void initData() {
		init();
	}

	public abstract void init();

	public abstract void initEvents();
}
