/*
 * Sends the reply typed on the moment detail screen when the send button is clicked. Non-blank
 * text goes to ApiClient.createReply with the activity's momentId and replyToId, and then the soft
 * keyboard is hidden. Blank text only shows a toast.
 */
package com.belrovia.android.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belrovia.android.api.ApiClient;
import com.belrovia.android.util.AppUtils;

final class CommentSendClickListener implements View.OnClickListener {

	final MomentDetailActivity momentDetailActivity;
	
	CommentSendClickListener(MomentDetailActivity momentDetailActivity) {
		this.momentDetailActivity = momentDetailActivity;
	}

	@Override
	public void onClick(View v) {
		String content = momentDetailActivity.replyEdit.getText().toString();
		// The edit box is not cleared here, so the sent text stays in it after the request.
		if (!AppUtils.isBlank(content)) {
			// replyToId is set by ReplyItemClickListener when another user's reply was tapped.
			ApiClient.getInstance().createReply(momentDetailActivity.momentId, content, momentDetailActivity.replyToId);
			InputMethodManager imm = (InputMethodManager) momentDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(momentDetailActivity.replyEdit.getWindowToken(), 0);  
		} else {
			momentDetailActivity.showCustomToast("评论内容不能为空");
		}
	}

}
