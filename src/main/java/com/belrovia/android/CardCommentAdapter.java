/*
 * Builds list rows for trip-route comments and reuses recycled rows through a CommentViewHolder
 * stored in the row tag. After setAnonymous is called, every row shows a fixed name, the default
 * avatar and an avatar tag of 0 instead of the commenter's own name, avatar and user id.
 */
package com.belrovia.android;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripRoute;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.view.EmoticonsTextView;
import com.belrovia.android.view.HandyTextView;
import com.belrovia.android.view.RoundImageView;

import java.util.List;

public final class CardCommentAdapter extends BaseListAdapter {

	final BaseCardViewActivity activity;
	/**
	 * No method clears this flag, so once setAnonymous is called the adapter stays anonymous for
	 * its lifetime.
	 */
	boolean anonymous = false;

	public CardCommentAdapter(BaseCardViewActivity activity,
                              BaseApplication app, Context context, List items) {
		super(app, context, items);
		this.activity = activity;
	}

	public final void setAnonymous() {
		anonymous = true;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// Only a fresh row is inflated and has its child views looked up; a recycled row reuses
		// the holder that setTag stored on it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_cardcomment, null);
			holder = new CommentViewHolder(this);
			holder.avatar = (RoundImageView) convertView
      					.findViewById(R.id.cardcomment_item_iv_avatar);
			holder.name = (EmoticonsTextView) convertView
      					.findViewById(R.id.cardcomment_item_etv_name);
			holder.content = (EmoticonsTextView) convertView
      					.findViewById(R.id.cardcomment_item_etv_content);
			holder.time = (HandyTextView) convertView
      					.findViewById(R.id.cardcomment_item_htv_time);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		TripRoute comment = (TripRoute) getItem(position);
		if (anonymous) {
			holder.name.setText("秘密");
		} else {
			holder.name.setText(comment.name);
		}

		if (!anonymous && !TextUtils.isEmpty(comment.avatar)) {
			ApiClient.createInstance().showAvatar(comment.avatar, holder.avatar);
		} else {
			holder.avatar.setImageResource(R.drawable.ic_noavatar_s);
		}
		if (!anonymous) {
			holder.avatar.setTag(comment.userId);
		} else {
			// The avatar tag holds the commenter's user id, or 0 when anonymous, so the tag does
			// not carry the real id in that case.
			holder.avatar.setTag(0);
		}
		holder.content.setText(comment.content);
		holder.time.setText(TimeUtils.formatShortTime(comment.time));

		return convertView;
	}

}
