/*
 * Checks the typed nickname with RegisterActivityNew.validateNickname. If it passes, a UserEdit
 * request is sent whose collect parameter carries a JSON object with the name and, when an image
 * is set, the avatar id. Otherwise the validation message is shown as a toast.
 */
package com.belrovia.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;

import org.json.JSONObject;

import java.util.Objects;

/**设置用户昵称点击事件*/
final class RegNameConfirmClickListener implements View.OnClickListener {
    
    final UserRegNameActivity activity;
    
    RegNameConfirmClickListener(UserRegNameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        String displayName = activity.nameInput.getText().toString();
        String message = RegisterActivityNew.validateNickname(displayName);
        // An empty message from validateNickname means the name is valid.
        if (TextUtils.isEmpty(message)) {
            String json;
            ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEdit");
            // 昵称经转义后再拼入 JSON
            if (0L < activity.imageId) {
                // Example: imageId 42 and the name Tom give {"avatar":"42","displayname":"Tom"};
                // the id is written as a JSON string, and quote escapes quotes in the name.
                json = "{\"avatar\":\"" + activity.imageId + "\",\"displayname\":" + JSONObject.quote(displayName) + "}";
            } else {
                json = "{\"displayname\":" + JSONObject.quote(displayName) + "}";
            }
            request.addParam("collect", json);
            // The request goes out under the UserSetAvatarAndName key with a fresh id from
            // nextRequestId.
            ApiClient.createInstance().loadUserTrackFlow("UserSetAvatarAndName", request.build(), ApiClient.createInstance().nextRequestId());
        } else {
            activity.showCustomToast(message);
        }
    }
}
