/*
 * Runs when the delete confirmation is accepted. It sends a card delete request for object types 1
 * and 4, or a comment delete request for type 3. It then shows a loading dialog and removes the
 * item from the activity's data without waiting for a reply.
 */
package com.belrovia.android;

import android.content.DialogInterface;

import com.bolaa.ichehi.R;
import com.belrovia.android.activity.maintabs.SessionListActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final CommentMenuAction action;

	DeleteConfirmListener(CommentMenuAction action) {
		this.action = action;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// delBy is 1 when the delete starts from SessionListActivity and 0 otherwise.
		if (1 == action.objectType || 4 == action.objectType) {
			int type = 0;
			if (action.activity instanceof SessionListActivity) {
				type = 1;
			}

			ApiRequest request = new ApiRequest(ApiClient.createInstance(), "CardDelete");
			request.put("cardId", action.objectId);
			request.put("delBy", type);
			request.put("newsid", action.newsId);
			ApiClient.createInstance().loadUserTrackFlow(
					"CARDDEL",
					request.build(),
					ApiClient.nextRequestId());
		} else if (3 == action.objectType) {
			ApiRequest request = new ApiRequest(ApiClient.createInstance(), "CommentDelete");
			request.put("commentId", action.objectId);
			ApiClient.createInstance().loadUserTrackFlow(
					"COMMENTDEL", request.build(),
					ApiClient.nextRequestId());
		}
		action.activity.showLoadingDialog(R.string.data_processing);
		arg0.dismiss();

		// Type 4 entries are removed by newsId rather than objectId. A type 1 card shown in a
		// BaseCardViewActivity also closes that screen.
		if (4 == action.objectType) {
			action.activity.removeData(action.objectType, action.newsId);
		} else {
			action.activity.removeData(action.objectType, action.objectId);
		}
		if (action.activity instanceof BaseCardViewActivity
				&& 1 == action.objectType) {
			action.activity.finish();
		}
	}
}
