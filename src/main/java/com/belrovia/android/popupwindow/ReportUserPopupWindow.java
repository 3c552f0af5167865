/*
 * Popup with two user actions, blacklist and report, inflated from include_pop_reportuser with the
 * alpha popup animation. initViews finds the text views, and initEvents sends both to onClick,
 * which calls the listener and then closes.
 */
package com.belrovia.android.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bolaa.ichehi.R;
import com.belrovia.android.view.HandyTextView;

/**
 * 用户操作：拉黑、举报
 */
public final class ReportUserPopupWindow extends BasePopupWindow
				implements View.OnClickListener {

	private ReportUserListener listener;
	private HandyTextView blackView;
	private HandyTextView reportView;

	public ReportUserPopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.include_pop_reportuser, null), width, height);

		// 设置动画效果
        setAnimationStyle(R.style.Popup_Animation_Alpha);
	}
	
	public final void setListener(ReportUserListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void init() {
		
	}

	@Override
	public final void initEvents() {

		blackView.setOnClickListener(this);
		reportView.setOnClickListener(this);
	}

	@Override
	public final void initViews() {

		blackView = (HandyTextView) findViewById(R.id.urd_htv_black);
		reportView = (HandyTextView) findViewById(R.id.urd_htv_report);
	}

	/**
	 * Dispatches by view id to the listener when one is set, then dismisses for any tapped view,
	 * so without a listener a tap just closes the popup.
	 */
	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		case R.id.urd_htv_black://黑名单
			
			if (listener != null) {
				listener.onUserBlack(v);
			}
			break;
		case R.id.urd_htv_report://举报用户
			
			if (listener != null) {
				listener.onUserReport(v);
			}
			break;
		}
		
		dismiss();
	}
}
