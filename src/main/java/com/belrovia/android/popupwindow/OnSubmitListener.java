package com.belrovia.android.popupwindow;

/**
 * 按钮监听
 */
public interface OnSubmitListener {
	/**
	 * 点击提交事件
	 */
	public abstract void onClick();
}
