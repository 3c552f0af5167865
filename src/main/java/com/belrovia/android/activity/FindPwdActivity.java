/*
 * Sends a password recovery request and reports the outcome. Submitting sends the trimmed input
 * under "input" in a "findPwd" request through ApiClient. onServerResponse reacts only to a
 * TripRequestResult whose extra message is "findPwd". On success it shows the server message, if
 * there is one, and closes the screen; on failure it shows the server message or a fallback text.
 */
package com.belrovia.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.dialog.ListItemClickListener;
import com.belrovia.android.view.HeaderButtonPosition;

/**
 * 密码找回</br>
 *
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener,
		ServerResponseListener, ListItemClickListener {
	private EditText inputEdit;

	/**
	 * Overridden without calling super, so the base class's event setup is skipped here.
	 */
	@Override
	protected void initEvents() {
	}

	@Override
	protected void initViews() {
		super.initViews();
		if (headerBar() != null) {

			headerBar().setButtonVisible(HeaderButtonPosition.right,
					false);
			headerBar().setTitle((CharSequence) "取回密码");
		}
		inputEdit = (EditText) findViewById(R.id.findpwd_et_input);
	}

	/**
	 * Forwards to onClick, so both buttons share one switch on the view id.
	 */
	public void onClickFindPwdBtns(View v) {
		this.onClick(v);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.findpwd_btn_back:
			this.finish();
			break;
			
		case R.id.findpwd_btn_submit:
			// Trimmed but not checked, so an empty input is still sent.
			String input = inputEdit.getText().toString().trim();
			
			ApiRequest req = new ApiRequest(ApiClient.createInstance(),
					"findPwd");
			req.put("input", input);
		
			ApiClient.createInstance().loadUserTrackFlow("findPwd",req.build(), ApiClient.nextRequestId());
			
			break;

		default:
		break;
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd);
		initViews();
		initEvents();
	}

	@Override
	public final void onItemSelected(int position) {

	}

	@Override
	public void onServerResponse(BaseResult will) {
		super.onServerResponse(will);
		if (will instanceof TripRequestResult) {

			TripRequestResult result = (TripRequestResult) will;

			// Results carrying any other extra message are ignored by this screen.
			if ("findPwd".equals(result.getExtraMessage())) {
				if (result.isSuccess()) {
					// With an empty message a successful request closes the screen without a
					// toast.
					if (!TextUtils.isEmpty(result.getMsg())) {
						this.showCustomToast(result.getMsg());
					}
					finish();
				} else {
					if (!TextUtils.isEmpty(result.getMsg())) {
						this.showCustomToast(result.getMsg());
					} else {
						this.showCustomToast("取回密码失败");
					}

				}
			}
		}
	}

}
