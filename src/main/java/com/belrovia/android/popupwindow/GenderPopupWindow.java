/*
 * Gender choice popup with a radio group and submit and cancel buttons, inflated from
 * include_dialog_gender. initViews finds the controls, initListeners attaches this package's
 * listener classes, and initData preselects male. Submit calls the popup's listener without
 * closing it, while cancel or a tap on the content layout dismisses it.
 */
package com.belrovia.android.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.bolaa.ichehi.R;
import com.belrovia.android.BasePopupWindow;

/**
 * 性别选择
 */
public final class GenderPopupWindow extends BasePopupWindow {
	
	private LinearLayout contentLayout;
	private RadioGroup genderGroup;
	private Button submitButton;
	private Button cancelButton;
	
	/**
	 * 构造方法
	 * @param context 当前上下文
	 */
	public GenderPopupWindow(Context context) {
		
		super(LayoutInflater.from(context).inflate(R.layout.include_dialog_gender, null), LayoutParams.MATCH_PARENT);

		// 设置动画效果
        setAnimationStyle(R.style.Popup_Animation_PushDownUp);
	}

	@Override
	public final void initViews() {
		
		contentLayout = (LinearLayout) findViewById(R.id.dialog_nearby_layout_root);
		genderGroup = (RadioGroup) findViewById(R.id.dialog_nearby_rg_gender);
		submitButton = (Button) findViewById(R.id.dialog_nearby_btn_submit);
		cancelButton = (Button) findViewById(R.id.dialog_nearby_btn_cancel); 
	}

	@Override
	public final void initListeners() {
		
    	contentLayout.setOnClickListener(new DismissClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
	}

	@Override
	public final void initData() {

		genderGroup.check(R.id.dlg_gender_male);
	}

	/**
	 * 取得选定性别按钮的控件ID
	 * @return 选中按钮的ID
	 */
	public final int  getSelectedGenderId() {
		// Returns the checked button's id. Because initData checks male, this is the male button's
		// id until the user picks another, and it is -1 only if the group is cleared.
		return genderGroup.getCheckedRadioButtonId();
	}
}
