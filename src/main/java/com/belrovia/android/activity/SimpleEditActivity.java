/*
 * Single-field text editor opened through start(), which passes a title, the initial text, a
 * maximum length and an optional multi-line flag as intent extras for onCreate to apply. The
 * caller can register a static TextFinishedCallback that vets the text on confirm; returning false
 * keeps the editor open. On acceptance, the text is set as the RESULT_OK data, the keyboard is
 * hidden and the screen closes. onDestroy clears the static callback, so each launch needs its own
 * setCallback.
 */
package com.belrovia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;

public class SimpleEditActivity extends BaseActivity {
	EditText editText;
	/**
	 * Static and shared by all instances, so only the most recently registered callback is used.
	 */
	protected static TextFinishedCallback callback = null;
	
	public static void start(Activity context, String title, String data, int max) {
		SimpleEditActivity.start(context, title, data, max, false);
	}
	
	public static void start(Activity context, String title, String data, int max, boolean multiline) {
		Intent intent = new Intent(context, SimpleEditActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("data", data);
		intent.putExtra("MaxLen", max);
		if(multiline) {
			intent.putExtra("MultiLine", true);
		}
		context.startActivity(intent);
	}
	
	public static void setCallback(TextFinishedCallback c) {
		callback = c;
	}
	
	private static SimpleEditActivity instance;
	
	@Override
	protected void initEvents() {
	}
	
	public void back(View view) {
		this.finish();
	}
	
	@Override
	public void onClickEvent(View view) {
		// A loading dialog is shown while the callback runs. It is dismissed here only when the
		// callback rejects the text; otherwise the screen finishes with the dialog still up.
		if (view != null) {
			switch (view.getId()) {
			case R.id.nav_text_btn:
				String text = editText.getText().toString();
				if(callback != null) {
					showLoadingDialog(null);
					if(!callback.onTextFinished(text)) {
						dismissLoadingDialog();
						return;
					}
				}
				setResult(RESULT_OK, new Intent().putExtra("data", text));
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				this.finish();
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_edit);
		this.initViews();
		editText = (EditText)findViewById(R.id.edittext);
		String title = getIntent().getStringExtra("title");
		String data = getIntent().getStringExtra("data");
		// Without a MaxLen extra the limit is 100; zero or a negative value installs no length
		// filter.
		int max = getIntent().getIntExtra("MaxLen", 100);
		if(max > 0) {
			InputFilter[] filters = { new InputFilter.LengthFilter(max) };
			editText.setFilters(filters);
		}
		
		boolean multiline = getIntent().getBooleanExtra("MultiLine", false);
		// Multi-line mode adds the multi-line input flag and shows four lines anchored at the top.
		// Otherwise the flag is removed and a single vertically centred line is used.
		if(multiline) {
			editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			editText.setLines(4);
			editText.setGravity(Gravity.LEFT + Gravity.TOP);
		} else {
			editText.setInputType(editText.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			editText.setLines(1);
			editText.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
		}
		if(!TextUtils.isEmpty(title)) {
			this.headerBar().setTitle((CharSequence)title);
		}
		
		headerBar().setRightButton(true, "确定");
		
		if(!TextUtils.isEmpty(data)) {
			editText.setText(data);
		}
		// Places the cursor after the prefilled text, or at 0 when the field is empty.
		editText.setSelection(editText.length());
		if(editText != null) {
	        editText.requestFocus();
	        // The runnable receives this activity and runs on the main thread 100 ms after focus
	        // is requested.
	        new Handler().postDelayed(new SimpleEditShowKeyboardRunnable(this), 100);
	        CharSequence charSequence = editText.getText();
	        if (!TextUtils.isEmpty(charSequence)) {
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				} else if(this instanceof Editable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}
	        }
		}
		instance = this;
	}
	
	@Override
	protected void onDestroy() {
		// Both statics are cleared, so a finished editor is no longer referenced and its callback
		// cannot be applied to a later launch.
		instance = null;
		callback = null;
		super.onDestroy();
	}

}
