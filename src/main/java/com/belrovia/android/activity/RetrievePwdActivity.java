/*
 * Asks for a phone number to recover a password. The button checks the number's length and a
 * resend interval, then shows a loading dialog and passes the number to
 * TripCacheManager.evictTripName. A TripMemberResult reply closes the dialog, shows a message and,
 * on success, records the send time and finishes. presetPhone and lastSendTime are static, so they
 * outlive this screen.
 */
package com.belrovia.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.TripMemberResult;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.util.TripCacheManager;

public class RetrievePwdActivity extends BaseActivity implements
        View.OnClickListener {

    private Button retrieveButton;
    private EditText phoneEdit;

    public static String presetPhone = null;

    public static Long lastSendTime = null;

    @Override
    protected void initViews() {
        super.initViews();
        if(headerBar() !=null){
            headerBar().setTitle((CharSequence) "找回密码");
        }
        retrieveButton = (Button)findViewById(R.id.btn_Retrieve);
        phoneEdit = (EditText)findViewById(R.id.edt_tel);
        if (presetPhone != null) {
            // A number set in presetPhone before the screen opens fills the field.
            phoneEdit.setText(presetPhone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Retrieve:
                // send sms code
                if (11 > phoneEdit.getText().toString().length()) {
                    showCustomToast("请输入正确的手机号码");
                } else if (lastSendTime != null
                        && !TimeUtils.isExpired(lastSendTime, 60)) {
                    showCustomToast("请勿频繁操作");
                } else {
                    showLoadingDialog();
                    TripCacheManager.getInstance().evictTripName(
                            phoneEdit.getText().toString());
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pwd);
        initViews();
        // The listener is attached after initViews, which assigns retrieveButton.
        retrieveButton.setOnClickListener(this);
    }

    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);

        if (result instanceof TripMemberResult) {
            TripMemberResult res = (TripMemberResult)result;

            dismissLoadingDialog();
            showResMsg(res, "发送成功，请查看短信", "发送失败，请填写正确的手机号");
            if (res.isSuccess()) {
                // Only a successful send starts the interval, so after a failed one the next tap
                // is not held back.
                lastSendTime = System.currentTimeMillis();
                finish();
            }
        }
    }

}
