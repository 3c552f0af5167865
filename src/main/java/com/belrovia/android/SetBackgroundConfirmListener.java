/*
 * On confirmation, looks up the message for the menu's object id. If that message exists and has a
 * positive image id, it sends a UserEdit request setting space_bg to that image. The dialog is
 * dismissed in every case.
 */
package com.belrovia.android;

import android.content.DialogInterface;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.api.TripEntity2;

final class SetBackgroundConfirmListener implements DialogInterface.OnClickListener {

	final CommentMenuAction action;

	SetBackgroundConfirmListener(CommentMenuAction action) {
		this.action = action;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TripEntity2 entity2 = action.activity.app().findMessage(action.objectId);
        if (null != entity2 && 0 < entity2.imageId) {
			ApiRequest request = new ApiRequest(ApiClient.createInstance(), "UserEdit");
			request.put("property", "space_bg");
			request.put("value", entity2.imageId);
			ApiClient.createInstance().loadUserTrackFlow(
					"UserEdit_bg",
					request.build(), ApiClient.nextRequestId());
		}
		dialog.dismiss();
	}
}
