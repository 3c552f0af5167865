package com.easemob.cdyy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bolaa.ichehi.R;

/**
 * A confirmation in dialog style: the message (extra "msg"), OK (result RESULT_OK) and, with extra
 * "cancel", a cancel button.
 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cdyy_alert_dialog);
		((TextView) findViewById(R.id.alert_message)).setText(message());
		findViewById(R.id.btn_cancel).setVisibility(showCancel() ? View.VISIBLE : View.GONE);
	}

	protected String message() {
		return getIntent().getStringExtra("msg");
	}

	protected boolean showCancel() {
		return getIntent().getBooleanExtra("cancel", false);
	}

	public void ok(View view) {
		setResult(RESULT_OK);
		finish();
	}

	public void cancel(View view) {
		finish();
	}
}
