/*
 * Collects a new account on a form and sends a UserReg request. Tapping register checks the
 * network, then the account, nickname and password in turn; the go flag lets only the first
 * failing field show its toast and take focus. The checked values are kept in newAccount,
 * newNickname and newPassword. onServerResponse, on the reply tagged "register_user", hands the
 * account and plain password back to the caller with result code 100 and closes the screen.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.view.HeaderButtonPosition;

import java.util.Objects;

/**
 * 注册页面
 */
public class RegisterActivityNew extends BaseActivity implements
        View.OnClickListener, ServerResponseListener {

    /**
     * Returns an error text, or null when valid: null or fewer than 2 characters fails, so "a"
     * fails and "ab" passes; with the 8-character input filter a typed password ends up 2 to 8
     * long.
     */
    public static String validatePassword(String passwd){
        if(passwd ==null || passwd.length()<2){
            return "请输入密码";
        }
        return null;
    }


    /**
     * Returns null for a usable nickname; an empty one gets the prompt, and one with a reserved
     * word gets the unavailable message.
     */
    public static String validateNickname(String nickname) {
        if (nickname == null || nickname.length() <= 0) {
            return "请输入昵称";
        }
        if (!isNameAvailable(nickname)) {
            return "昵称不可用，请重新输入";
        }
        return null;
    }

    /** 名称中含有保留字时不可用 */
    private static boolean isNameAvailable(String name) {
        if (name == null) {
            return true;
        }
        // Trimming and lower-casing first makes the match case-insensitive, so " Sample Car" is
        // rejected because it contains "sample".
        name = name.trim().toLowerCase();
        if (name.indexOf("xsample") >= 0 || name.indexOf("示例车") >= 0
                || name.indexOf("sample") >= 0 || name.indexOf("管理") >= 0) {
            return false;
        }
        return true;
    }

    private EditText loginIdEdit;
    private EditText nicknameEdit;
    private RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private EditText mobileEdit;
    private EditText emailEdit;
    private EditText passwordEdit;


    private String newAccount;
    private String newNickname;
    private String newPassword;

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        if(headerBar() !=null){
            headerBar().setButtonVisible(HeaderButtonPosition.right, false);
            headerBar().setTitle((CharSequence) "注册");
        }

        loginIdEdit = (EditText) findViewById(R.id.reg_et_login_id);
        // setFilters replaces any filters from the layout; accounts are capped at 20 characters,
        // nicknames at 10 and passwords at 8.
        loginIdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        nicknameEdit = (EditText) findViewById(R.id.reg_et_nickname);
        nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        passwordEdit = (EditText) findViewById(R.id.reg_et_password);
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

        genderGroup = (RadioGroup) findViewById(R.id.reg_rg_gender);
        maleButton = (RadioButton) findViewById(R.id.reg_rb_male);
        femaleButton = (RadioButton) findViewById(R.id.reg_rb_female);


        mobileEdit = (EditText) findViewById(R.id.reg_et_mobile);
        emailEdit = (EditText) findViewById(R.id.reg_et_email);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_btn_register:

                if (!ApiClient.createInstance().isNetworkAvailable()) {
                    showCustomToast(R.string.net_weak);
                    return;
                }

                boolean go = true;
                {
                    newAccount = loginIdEdit.getText().toString().trim();
                    // An account containing a reserved word is refused with the existing-account
                    // message; otherwise it must be at least 4 characters after trimming, so "abc"
                    // fails and "abcd" passes.
                    if (!isNameAvailable(newAccount)) {
                        showCustomToast("帐号已存在，请重新输入");
                        loginIdEdit.requestFocus();
                        go = false;
                    } else {
                        String errorTip;
                        if (newAccount != null && newAccount.length() >= 4) {
                            if (!isNameAvailable(newAccount)) {
                                errorTip = "已存在，请重新输入";
                            } else {
                                errorTip = null;
                            }
                        } else {
                            errorTip = "帐号不能少于4位";
                        }
                        if (null != errorTip) {
                            showCustomToast(errorTip);
                            loginIdEdit.requestFocus();
                            go = false;
                        }
                    }
                }

                if (go) {
                    newNickname = nicknameEdit.getText().toString().trim();
                    // An empty nickname passes this reserved-word check and is then caught by
                    // validateNickname, which shows its prompt.
                    if (!isNameAvailable(newNickname)) {
                        showCustomToast("昵称已存在，请重新输入");
                        nicknameEdit.requestFocus();
                        go = false;
                    } else {
                        String errorTip = validateNickname(newNickname);
                        if (null != errorTip) {
                            showCustomToast(errorTip);
                            nicknameEdit.requestFocus();
                            go = false;
                        }
                    }
                }

                if (go) {
                    //register
                    newPassword = passwordEdit.getText().toString().trim();

                    String errorTip = validatePassword(newPassword);
                    if (null != errorTip) {
                        showCustomToast(errorTip);
                        passwordEdit.requestFocus();
                        go = false;
                    }
                }

                if (go) {
                    showLoadingDialog("正在注册,请稍候...");

                    // The field is read again for the request and the value of AppUtils.md5 is
                    // sent, while newPassword keeps the plain text for the caller.
                    final String password = passwordEdit.getText().toString()
                            .trim();


                    ApiRequest req = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()),
                            "UserReg");
                    req.put("deviceId", app().getDevId());
                    req.put("loginid", newAccount);
                    req.put("password", AppUtils.md5(password));
                    req.put("displayName", newNickname);
                    req.put("mobile", mobileEdit.getText().toString().trim());
                    req.put("email", emailEdit.getText().toString().trim());
                    // Gender is sent as 1 for male, 2 for female and 0 when neither button is
                    // checked.
                    req.put("gender", maleButton.isChecked() ? 1l : femaleButton.isChecked() ? 2l : 0l);
                    // onServerResponse acts only on a TripRequestResult whose extra message equals
                    // this same string.
                    ApiClient.createInstance().loadUserTrackFlow("register_user", req.build(),
                            ApiClient.createInstance().nextRequestId());
                }

                break;
            default:
                break;
        }
    }

    /**
     * Forwards to onClick, so this entry point gets the same register handling.
     */
    public void onClickRegisterBtns(View v) {
        onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews looks up the fields; initEvents adds nothing.
        setContentView(R.layout.activity_register_new);

        initViews();
        initEvents();
    }

    @Override
    public void onServerResponse(BaseResult result) {
        super.onServerResponse(result);

        if (result instanceof TripRequestResult) {
            TripRequestResult res = (TripRequestResult)result;
            // Other results leave the loading dialog open.
            if ("register_user".equals(res.getExtraMessage())) {
                dismissLoadingDialog();
                if (res.isSuccess()) {
                    showCustomToast("注册成功,请登录.");

                    final Intent data = new Intent();
                    data.putExtra("newAccount",newAccount);
                    data.putExtra("newPassword",newPassword);
                    // Result code 100 carries the trimmed account and the plain password back to
                    // the opening screen.
                    setResult(100, data);
                    finish();

                } else if (!TextUtils.isEmpty(res.getMsg())) {
                    showCustomToast(res.getMsg());
                } else {
                    showCustomToast("注册失败,请重试.(也许是帐号已存在)");
                }
            }
        }

    }

}
