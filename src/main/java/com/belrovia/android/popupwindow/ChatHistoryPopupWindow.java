/*
 * Popup with two actions, mark all read and clear messages, inflated from include_pop_chathist
 * with the alpha popup animation. initViews finds the two text views, and initEvents routes both
 * to onClick, which forwards to the listener and then closes.
 */
package com.belrovia.android.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bolaa.ichehi.R;
import com.belrovia.android.view.HandyTextView;

/**
 * 聊天历史
 */
public final class ChatHistoryPopupWindow extends BasePopupWindow
	implements View.OnClickListener {

	private HandyTextView readAllView;
	private HandyTextView clearView;
	
	private ChatHistoryListener listener;

	public ChatHistoryPopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.include_pop_chathist, null), width, height);

		// 设置动画效果
        setAnimationStyle(R.style.Popup_Animation_Alpha);
	}
	
	public final void setListener(ChatHistoryListener listener) {
		this.listener = listener;
	}

	@Override
	public void init() {

	}

	@Override
	public void initEvents() {

		readAllView.setOnClickListener(this);
		clearView.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		
		readAllView = (HandyTextView) findViewById(R.id.pch_readall);
		clearView = (HandyTextView) findViewById(R.id.pch_clear);
	}

	/**
	 * Forwards by view id to the listener if one is set, then dismisses for any tapped view, so
	 * with no listener a tap just closes the popup.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pch_readall://标记已读
			
			if (listener != null) {
				listener.onReadAll(v);
			}
			break;
		case R.id.pch_clear://清空消息
			
			if (listener != null) {
				listener.onClear(v);
			}
			break;
		}
		
		dismiss();
	}
}
