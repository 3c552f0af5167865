/*
 * Logs a user in with an account and password, showing a loading dialog while the request runs.
 * The credentials are trimmed and stored in BaseApplication before its login call. The reply
 * arrives in onServerResponse, which either shows an error toast or enters the main screen, and a
 * device-reset notice triggers a new login with the device id alone. onCreate builds views and
 * listeners, then prefills the account and avatar from saved data. A registration returns its
 * account and password through onActivityResult, and a touch outside a focused field hides the
 * keyboard.
 */
package com.belrovia.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.adapter.DialogListAdapter;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiConfig;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.api.ServerResponseListener;
import com.belrovia.android.api.TripRequestResult;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.dialog.ListDialog;
import com.belrovia.android.dialog.ListItemClickListener;
import com.belrovia.android.util.AppPrefs;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.UserManager;
import com.belrovia.android.view.HandyTextView;
import com.belrovia.android.view.RoundImageView;

/**
 * 该类 将保存 当前登录用户基础信息，为后续登录提供 帐号 密码
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, ServerResponseListener, ListItemClickListener {
    /** 忘记密码 */
    private HandyTextView forgotPasswordView;
    /** 选择国家区号 */
    private HandyTextView countryCodeView;
    /** 清空用户名按钮 **/
    ImageButton clearAccountButton;
    /** 清空密码按钮 **/
    ImageButton clearPasswordButton;
    /** 头像 **/
    private RoundImageView avatarView;
    /**
     * Trimmed by login, prefilled in onCreate or from a registration result, and emptied by its
     * clear button.
     */
    EditText accountInput;
    EditText passwordInput;
    /** 国家列表选择窗口 */
    private ListDialog countryDialog;
    /** 国家区号数组 */
    private String[] countryCodes;
    /** 国家区号 */
    private String countryCode = "+86";

    /**
     * Both values are trimmed and stored even when no request is sent. If
     * BaseApplication.hasLoginTime() is true, the dialog is shown but no login call is made here.
     */
    private void login() {
        String loginId = this.accountInput.getText().toString().trim();
        BaseApplication.setLoginId(loginId);
        String password = this.passwordInput.getText().toString().trim();
        BaseApplication.setPassword(password);

        this.showLoadingDialog(R.string.logining2);
        if (!BaseApplication.hasLoginTime()) {
            BaseApplication.login(app().getDevId(), app().getLoginId(), app().getPasswordValue());
        }
    }

    @Override
    public final void onItemSelected(int onClickedId) {

    }

    /** 响应注册按钮点击事件 */
    public void clickOnRegister(View v) {
        // Uses request code 100, but onActivityResult matches on result code 100.
        Intent intent = new Intent(this, RegisterActivityNew.class);
        this.startActivityForResult(intent, 100);
    }

    /** 点击空的地方关掉键盘 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so taps still reach
        // their views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            boolean needToHideKeyboard = false;
            if (v != null && v instanceof EditText) {
                //根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
                int[] l = { 0, 0 };
                v.getLocationInWindow(l);
                int left = l[0];
                int top = l[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // The bounds are strict, so a tap exactly on an edge counts as outside. For
                // example, a field at (100, 200) sized 300 by 50 keeps the keyboard for taps
                // strictly between x 100 and 400 and y 200 and 250, while a tap at (50, 220) hides
                // it.
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                    // 点击EditText框范围内的时候输入框内容不关闭
                    needToHideKeyboard = false;
                } else {
                    needToHideKeyboard = true;
                }
            }
            if (needToHideKeyboard) {
                this.HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initEvents() {
        // The login button is not wired here; onClickLoginBtns forwards it to onClick.
        this.forgotPasswordView.setOnClickListener(this);
        this.countryCodeView.setOnClickListener(this);
        this.clearAccountButton.setOnClickListener(this);
        this.clearPasswordButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.headerBar();
        this.clearAccountButton = (ImageButton) this.findViewById(R.id.ib_user_clear);
        this.clearPasswordButton = (ImageButton) this.findViewById(R.id.ib_pwd_clear);
        this.avatarView = (RoundImageView) this.findViewById(R.id.avatar);
        this.avatarView.setImageResource(R.drawable.ic_launcher);
        this.accountInput = (EditText) this.findViewById(R.id.login_et_account);
        this.passwordInput = (EditText) this.findViewById(R.id.login_et_pwd);
        this.forgotPasswordView = (HandyTextView) this.findViewById(R.id.login_htv_forgotpassword); // 忘记密码
        IdParser.setUnderlinedClickable(this.forgotPasswordView, this.forgotPasswordView.getText().length());
        // The forgot-password link is shown only when ApiConfig.isTEnabled() is true.
        if (ApiConfig.isTEnabled()) {
            this.forgotPasswordView.setVisibility(View.VISIBLE);
        } else {
            this.forgotPasswordView.setVisibility(View.GONE);
        }
        this.countryCodeView = (HandyTextView) this.findViewById(R.id.login_htv_selectcountrycode); // 选择国家区号
        IdParser.setUnderlinedClickable(this.countryCodeView, this.countryCodeView.getText().length());
        // The country dialog lists only the current code, "+86", as its single entry.
        this.countryCodes = new String[] { this.countryCode };
        this.accountInput.addTextChangedListener(new LoginUserClearWatcher(this));
        this.passwordInput.addTextChangedListener(new LoginPassClearWatcher(this));

    }

    /** 用户注册页面回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode, not requestCode. Code 100 expects data with extras, and each
        // field is copied only when it is present.
        switch (resultCode) {
            case 100: // 注册新帐号
                Bundle b = data.getExtras();
                String newAccount = b.getString("newAccount");
                if (newAccount != null) {
                    this.accountInput.setText(newAccount);
                }
                String newPassword = b.getString("newPassword");
                if (newPassword != null) {
                    this.passwordInput.setText(newPassword);
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the login screen
        // stays in place.
        moveTaskToBack(true);
    }

    /** 忘记密码 点击事件 and 清空用户名和密码点击事件 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_htv_forgotpassword: // 忘记密码
                this.startActivity(FindPwdActivity.class);
                break;
            case R.id.login_htv_selectcountrycode: // 选择国家区号 
                this.countryDialog = new ListDialog(this);
                this.countryDialog.setTitle("选择国家区号");
                this.countryDialog.setButtonVisibility(8);
                this.countryDialog.setAdapter(new DialogListAdapter(this, this.countryCodes));
                this.countryDialog.setItemClickListener(this);
                this.countryDialog.show();
                break;
            case R.id.ib_user_clear: // 清空用户名按钮
                this.accountInput.setText("");
                break;
            case R.id.ib_pwd_clear: // 清空密码按钮
                this.passwordInput.setText("");
                break;
            case R.id.login_btn_login:
                ApiClient.createInstance();
                // ApiClient is created before the network check. With no network, only a toast is
                // shown and no login starts.
                if (!ApiClient.isNetworkAvailable()) {
                    this.showCustomToast(R.string.net_weak);
                } else {
                    this.login();
                }
                break;
        }
    }

    /**
     * 事件唯一处理函数
     *
     * @param v
     */
    @Override
    public void onClickEvent(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.login_btn_new_user:
                ApiClient.createInstance();
                // Creating a new account needs a network first. The confirm button runs
                // LogoutClickListener, and the cancel button has no listener.
                if (!ApiClient.isNetworkAvailable()) {
                    BaseApplication.getInstance().showToastResDefault(R.string.net_weak);
                } else {
                    this.showAlertDialog("创建新账号", "将为本设备创建新账号，完成后老账号将与此设备取消关联，不能在此设备自动登录。 是否继续?", "确认", new LogoutClickListener(this), "取消", null);
                }
                break;
        }
    }

    /**
     * Login goes through onClick, so both paths share the network check. The forgot-password
     * button here opens RetrievePwdActivity, while the underlined link in onClick opens
     * FindPwdActivity.
     */
    public void onClickLoginBtns(View v) {
        switch (v.getId()) {
            case R.id.login_btn_login:
                this.onClick(v);
                break;
            case R.id.login_btn_forgotpwd:
                this.startActivity(RetrievePwdActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        // initViews must find the views before initEvents attaches listeners to them.
        this.initViews();
        this.initEvents();

        String lastLoginAccount = AppPrefs.sharedInstance().get("lastMobile");
        String accountValue = BaseApplication.getLoginIdValue();
        // The last saved mobile number is used first, and the stored login id only when that is
        // blank. The avatar, however, always comes from the cached user for the stored login id,
        // parsed as an int, and is loaded only if that id is non-blank and the user exists.
        if (!AppUtils.isBlank(lastLoginAccount)) {
            this.accountInput.setText(lastLoginAccount);
        } else {
            this.accountInput.setText(accountValue);
        }
        if (!AppUtils.isBlank(accountValue)) {
            TripUser user = UserManager.loadUser(IdParser.parseIntSafe(accountValue), false);
            if (user != null) {
                ApiClient.getInstance().showImage(user.avatarUrl, this.avatarView, R.drawable.ic_launcher, R.drawable.ic_launcher);
            }
        }
    }

    @Override
    public void onServerResponse(BaseResult msg) {
        super.onServerResponse(msg);
        // ApiConfig replies are login results. The dialog closes first. On failure, the toast
        // shows, in order of preference, the network message, the server's message or a default
        // text. On success, any message is shown and the main screen becomes the root.
        if (msg instanceof ApiConfig) {// 登录
            ApiConfig result = (ApiConfig) msg;
            this.dismissLoadingDialog();
            if (!result.isSuccess()) {
                if (msg.isFailure()) {
                    this.showCustomToast(R.string.net_weak);
                } else if (!TextUtils.isEmpty(result.getRetMsg())) {
                    this.showCustomToast(result.getRetMsg());
                } else {
                    this.showCustomToast("登录失败，请检查账号或密码是否输入正确");
                }
            } else {
                if (!TextUtils.isEmpty(result.getMsg())) {
                    this.showCustomToast(result.getMsg());
                }
                if (result.isSuccess()) {
                    this.enterMainAsRoot(this);;
                }
            }

        } else if (msg instanceof TripRequestResult) {
            TripRequestResult result = (TripRequestResult) msg;
            String extraMsg = result.getExtraMessage();
            // A TripRequestResult whose extra message is UserDeviceReset starts a new login with
            // the device id and null credentials.
            if ("UserDeviceReset".equals(extraMsg)) {
                this.showLoadingDialog(R.string.logining2);
                this.app().login(this.app().getDevId(), null, null);
            }
        }
    }
}
