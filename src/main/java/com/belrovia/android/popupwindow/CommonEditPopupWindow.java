/*
 * Text entry popup with a title, submit and cancel buttons, inflated from
 * include_dialog_commonedit. showEditor configures it, shows it centred, focuses the field, opens
 * the keyboard through a delayed ShowKeyboardTask and moves the cursor to the end. Small listener
 * classes in this package hold the window and read its editText field.
 */
package com.belrovia.android.popupwindow;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BasePopupWindow;
import com.belrovia.android.ClickCallback;

/**
 * 通用编辑框
 */
public final class CommonEditPopupWindow extends BasePopupWindow {
	
	private Context context;
	private LinearLayout rootLayout;
	private TextView titleView;
	EditText editText;
	private Button submitButton;
	private Button cancelButton;

	/**
	 * 构造方法
	 * @param context 当前上下文
	 */
	public CommonEditPopupWindow(Context context) {
		
		super(LayoutInflater.from(context).inflate(R.layout.include_dialog_commonedit, null), LayoutParams.MATCH_PARENT);
		this.context = context;

		// 设置动画效果
        setAnimationStyle(R.style.Popup_Animation_PushDownUp);
	}
	
	/**
	 * All configuration happens before showAtCenter, and the focus and cursor steps after it. It
	 * always shows as a single line and returns this so calls can chain.
	 */
	public final CommonEditPopupWindow showEditor(View parent, String title, int maxLength, ClickCallback callback) {
		
		setTitle(title);
		setMaxLength(maxLength);
		setListener(callback);
		setMultiline(false);
		
		showAtCenter(parent);
		
        // 设置焦点
        if (context != null && editText != null) {
        	
        	editText.requestFocus();
            // The keyboard is opened by a task posted 100 ms later on the calling thread's
            // handler, after showAtCenter and requestFocus have returned.
            new Handler().postDelayed(new ShowKeyboardTask(this), 100L);
            
            CharSequence text = editText.getText();
            // 设置光标定位点
			if (!TextUtils.isEmpty(text)) {
				// An EditText's text is an Editable, which is Spannable, so this branch applies. A
				// selection at the text length puts the cursor after the last character, e.g.
				// index 3 for "abc".
				if (text instanceof Spannable) {
					Selection.setSelection((Spannable) text, text.length());// text是EditText内容或者Spannable类型对象
				} else if ((Object) this instanceof Editable) {
					Selection.setSelection((Spannable) text, text.length());// text是EditText内容或者Spannable类型对象
				}
            }
        }
        
        return this;
	}

	@Override
	public void initViews() {

		rootLayout = (LinearLayout) findViewById(R.id.dialog_common_edit_root);
		editText = (EditText) findViewById(R.id.dce_edit_box);
		titleView = (TextView) findViewById(R.id.dce_title);
		submitButton = (Button) findViewById(R.id.dce_btn_submit);
		cancelButton = (Button) findViewById(R.id.dce_btn_cancel); 
	}
	
	public final void setTitle(final CharSequence title) {
		titleView.setText(title);
	}
	
	/**
	 * 设置一个可编辑的TextView的编辑模式是否为多行。
	 * @param multiLine true，多行支持。
	 */
	public final void setMultiline(boolean multiLine){

		// Only the multi-line bit of the input type is set or cleared, and other bits stay.
		// Multi-line shows four lines aligned top left; single-line shows one line centred
		// vertically.
		if (multiLine) {
			editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			editText.setLines(4);// 设置行数
			editText.setGravity(Gravity.LEFT | Gravity.TOP);// 设置居左或者居上
		} else {
			editText.setInputType(editText.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			editText.setLines(1);
			editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
	}

	/**
	 * Needs the fields set in initViews; each listener keeps a reference to this window.
	 */
	@Override
	public void initListeners() {
		
		// 移出边界事件
    	rootLayout.setOnClickListener(new CommonEditDismissListener(this));
		submitButton.setOnClickListener(new CommonEditSubmitListener(this));
		cancelButton.setOnClickListener(new CommonEditCancelListener(this));
		editText.setOnEditorActionListener(new CommonEditorActionListener(this));
	}
	
	/**
	 * 设置文本区最大长度输入
	 * @param length 最大长度
	 */
	public final void  setMaxLength(int length){
		// Replaces any existing filters with a single LengthFilter, so with a limit of 10 longer
		// typed or pasted text is cut to 10 characters.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}
	
	/**
	 * 设置显示内容
	 * @param text 将要显示的内容 
	 */
	public final void setText(CharSequence text){
		
		editText.setText(text);
	}

	@Override
	public void initData() {
		
	}
	
	/**
	 * 获取输入的文本
	 * @return 文本内容
	 */
	public final String getText(){
		// Trims leading and trailing whitespace, so input of only spaces returns an empty string.
		return editText.getText().toString().trim();
	}
}
