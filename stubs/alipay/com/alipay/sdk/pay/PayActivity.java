package com.alipay.sdk.pay;

import android.widget.Button;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the payment service's pay screen (a billing service, not rebuilt here): a screen
 * on the app's BaseActivity whose payment service answers "not paid" every time. Only a test's
 * own call to setPaidForTest(true) makes it answer "paid"; a paid payment is then reported to the
 * server (ApiClient.addPayment), whose answer comes back to onServerResponse.
 */
public class PayActivity extends BaseActivity {
    private static boolean paid = false;

    /** Sets what the stand-in payment service answers; for tests only. */
    public static void setPaidForTest(boolean answer) {
        paid = answer;
    }

    /** Pays the order tradeNo: price, with subject and body, through the payment service. */
    protected void a(String tradeNo, String subject, String body, String price, String notifyUrl, Button payButton) {
        if (!paid) {
            showCustomToast("支付未完成");
            return;
        }
        payButton.setEnabled(false);
        showLoadingDialog();
        JSONObject result = new JSONObject();
        try {
            result.put("trade_no", tradeNo).put("subject", subject).put("body", body)
                    .put("total_fee", price).put("notify_url", notifyUrl).put("status", "paid");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        ApiClient.getInstance().addPayment(tradeNo, result.toString());
    }
}
