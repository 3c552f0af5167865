package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for the share service's sign-in handler (an outside sign-in service that can't be had
 * here): a sign-in answer changes nothing.
 */
public class UMSsoHandler {
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
