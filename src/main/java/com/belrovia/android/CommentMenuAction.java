/*
 * Handles a choice from a comment or card menu by matching the selected label text and running its
 * action. The actions are a delete confirmation, a report request, opening a publish screen or a
 * user's space, saving an image, or a background confirmation. The fields describe the object the
 * menu was opened on. DeleteConfirmListener and SetBackgroundConfirmListener receive this instance
 * and read those fields later.
 */
package com.belrovia.android;

import android.content.Intent;

import com.belrovia.android.activity.FriendSpaceActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.ApiRequest;
import com.belrovia.android.dialog.ListItemClickListener;
import com.belrovia.android.popupwindow.ConfirmDialog;

import java.util.ArrayList;

public final class CommentMenuAction implements ListItemClickListener {

	final BaseActivity activity;
	int objectType;
	long objectId = 0;
	long userId = 0;
	String content = null;
	long imageId = -1;
	String imagePath = null;
	ArrayList menuItems;
	long newsId = 0;

	public CommentMenuAction(final BaseActivity activity, int objectType,
			long objectId, long userId, String content, long imageId, String imagePath,
			ArrayList menuItems, long newsId) {
		this.activity = activity;
		this.objectType = objectType;
		this.objectId = objectId;
		this.userId = userId;
		this.content = content;
		this.menuItems = menuItems;
		this.imageId = imageId;
		this.imagePath = imagePath;
		this.newsId = newsId;
	}
	
	@Override
	public final void onItemSelected(final int position) {
		// Labels are matched by exact text, so a label that differs from every string below, or a
		// null entry, does nothing.
		String text = (String) menuItems.get(position);
		if (text != null && text.equals("删除")) {
			ConfirmDialog dialog = new ConfirmDialog(activity, "提示", "确认删除?",
					"是", "否 ", new DeleteConfirmListener(this));
			dialog.show();
		} else if (text != null && text.equals("举报/屏蔽")) {
			ApiRequest request = new ApiRequest(ApiClient.createInstance(), "Report");
			request.put("object_type", objectType);
			request.put("object_id", objectId);
			request.put("userid",
					BaseApplication.getCurrentUserId());
			request.put("newsid", newsId);
			ApiClient.createInstance().loadUserTrackFlow(
					"Report",
					request.build(),
					ApiClient.nextRequestId());
		} else if (text != null && text.equals("私TA")) {
			BasePublishActivity.startPublish(activity, userId, null);
		} else if (text != null && text.equals("看TA")) {
			// A user id of 0 or below marks a user that cannot be viewed, so a toast is shown
			// instead of opening the space.
			if (0 >= userId) {
				activity.showCustomToast("TA不可查看");
			} else {
				Intent intent = new Intent(activity,
						FriendSpaceActivity.class);
				intent.putExtra("userid", userId);
				activity.startActivity(intent);
			}
		} else if (text != null && text.equals("发TA")) {
			BasePublishActivity.startPublish(activity, userId, content);
		} else if (text != null && text.equals("保存图片")) {			
			// Nothing is tried or shown unless imageId is positive and a path is present. The save
			// is first tried from the path and only falls back to the image id if that fails.
			if (0 < imageId && imagePath != null) {
				boolean isSaved = activity.saveImage(imagePath);
				if (!isSaved) {
					isSaved = activity.saveImage(imageId);
				}
				if (isSaved) {					
					activity.showCustomToast("保存成功");
				} else {
					activity.showCustomToast("保存失败");
				}
			}
		} else if (text != null && text.equals("设为背景")) {
			new ConfirmDialog(
					activity,
					"提示",
					"确认设为个人空间背景?",
					"是",
					"否 ",
					new SetBackgroundConfirmListener(this))
					.show();
		}
	}
}
