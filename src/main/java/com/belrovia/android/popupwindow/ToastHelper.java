/*
 * Shows a centred toast whose view is the common_toast layout, with the message in its
 * HandyTextView. As protected static, it can be called from this package, as MenuPopupWindow does.
 */
package com.belrovia.android.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.view.HandyTextView;

public final class ToastHelper {

	/**
	 * 提示
	 */
	protected final static void showToast(Context context, String message, int duration) {
		
		View toastView = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
		HandyTextView msgView = (HandyTextView) toastView.findViewById(R.id.toast_text);
		msgView.setText(message);
		Toast toast = new Toast(context);
		// 设置Toast显示的位置
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(toastView);
		toast.show();
	}
}
