/*
 * Dialog handler that resets the profile cover: shows the bundled default cover drawable, sends a
 * UserEdit request setting property space_bg to 0, dismisses the dialog and clears the current
 * user's bgUrl.
 */
package com.belrovia.android.activity;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;

import java.util.Objects;

/** 还原默认封面 */
final class ResetBackgroundClickListener implements android.content.DialogInterface.OnClickListener {
    
    final FriendSpaceActivity activity;
    
    ResetBackgroundClickListener(FriendSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ImageView view = activity.coverImage;
        activity.app();
        BaseApplication.getInstance();
        // The default image is shown locally before the request is sent, without waiting for a
        // reply.
        view.setImageResource(R.drawable.space_bg_cover_default);
        ApiRequest request = new ApiRequest(Objects.requireNonNull(ApiClient.createInstance()), "UserEdit");
        request.addParam("property", "space_bg");
        request.addParam("value", 0L);
        ApiClient.createInstance().loadUserTrackFlow("UserEdit_bg0", request.build(), ApiClient.createInstance().nextRequestId());
        dialog.dismiss();
        // bgUrl is changed locally after the dialog is dismissed, whatever the request's outcome.
        activity.app().getCurrentUser().bgUrl = "";
    }
}
