/*
 * Turns an account response into a TripAccountResponse, dispatches it through the owner, and then
 * may save the raw result object as the login profile.
 */
package com.belrovia.android.api;

import com.android.volley.Response;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.util.UserManager;

import org.json.JSONObject;

final class AccountListener implements Response.Listener {
    final ApiClient owner;
    
    AccountListener(ApiClient owner) {
    	this.owner = owner;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject json = (JSONObject)object;
        if (json == null)
            return;

        TripAccountResponse accountInfo = new TripAccountResponse();
        JSONObject result = json.optJSONObject("result");
        accountInfo.parseJson(json);
        if (result != null) {
            accountInfo.account = owner.parseUserInfoJson(result);
        }
        // Dispatch happens before the profile checks, so callers get the response even when
        // nothing is saved.
        owner.dispatchResponse(accountInfo);

        if (accountInfo.account == null)
            return;

        if (BaseApplication.isLoggedIn() == false)
            return;

        if (BaseApplication.isCurrentUser(accountInfo.account.userId) == false)
            return;

        // Reached only when an account was parsed, a user is logged in, and that account belongs
        // to the current user.
        UserManager.getInstance().saveLoginProfile(result);
    }
}
