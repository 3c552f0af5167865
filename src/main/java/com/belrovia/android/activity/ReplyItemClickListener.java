/*
 * Tapping a reply in the moment detail list makes that reply the reply target. For a reply by
 * another user, the input hint names that user and replyToId is set to the reply's id.
 * CommentSendClickListener then sends that id. Tapping one of the current user's own replies
 * changes nothing.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.entity.ReplyEntity;
import com.belrovia.android.util.UserManager;

final class ReplyItemClickListener implements AdapterView.OnItemClickListener {

	final MomentDetailActivity momentDetailActivity;
	
	ReplyItemClickListener(MomentDetailActivity momentDetailActivity) {
		this.momentDetailActivity = momentDetailActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header and the load-more footer hold no reply.
		if (position < 1 || momentDetailActivity.replies == null || position > momentDetailActivity.replies.size()) {
			return;
		}
		momentDetailActivity.app();
		// position - 1 skips the list header
		if (!BaseApplication.getInstance().isCurrentUser(((ReplyEntity) momentDetailActivity.replies.get(position - 1)).userId)) {
			// For position 3 the reply is replies.get(2), and its userId is looked up in
			// UserManager to get the display name.
			TripUser user = UserManager.getInstance().getUser(((ReplyEntity) momentDetailActivity.replies.get(position - 1)).userId);
			momentDetailActivity.replyEdit.setHint("回复" +user.getDisplayName() + ":");
			// The next send passes this id as replyToId.
			momentDetailActivity.replyToId = ((ReplyEntity) momentDetailActivity.replies.get(position - 1)).id;
		}
	}

}
