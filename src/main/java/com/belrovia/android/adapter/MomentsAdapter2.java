/*
 * Binds a list of TripCommentEntity moments to rows. Each row shows the author, an optional image,
 * like and reply counts, the last liker's avatar and the latest reply. getView reuses a recycled
 * row and its cached MomentsViewHolder, then rebinds the fields and click listeners for the
 * requested position. Author data comes from UserManager by user id. The listeners get this
 * adapter so they can reach its context. setItems swaps the list without notifying, so callers
 * must call notifyDataSetChanged afterwards.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.entity.TripCommentEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.util.UserManager;

import java.util.List;

public final class MomentsAdapter2 extends BaseAdapter {

	/**
	 * Raw list; getView casts each element to TripCommentEntity, so an element of any other type
	 * fails with ClassCastException.
	 */
	private List items;

	/**
	 * Package-visible so the click listeners built in getView can start activities from it.
	 */
	Context context;

	private LayoutInflater inflater;

	private boolean showActions = false;

	public MomentsAdapter2(Context c, List items, boolean actions) {
		this.context = c;
		this.items = items;
		this.showActions = actions;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Replaces only the list reference and flag; the list view redraws only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setItems(List items, boolean actions) {
		this.items = items;
		this.showActions = actions;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when earlier items are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// A recycled convertView is reused as is; only a fresh view is inflated, and its holder is
		// then built once below and kept in the view tag.
		if (view == null) {
			view = inflater.inflate(R.layout.row_moments_list_item_v, null);
		}

		MomentsViewHolder holder = (MomentsViewHolder) view.getTag();
		if (holder == null) {
			holder = new MomentsViewHolder();
			holder.goodLayout = (LinearLayout) (view
					.findViewById(R.id.lin_moments_good));
			holder.deleteLayout = (LinearLayout) (view
					.findViewById(R.id.lin_delete));
			holder.replyLayout = (LinearLayout) (view
					.findViewById(R.id.reply_lin));
			holder.goodsLayout = (LinearLayout) (view
					.findViewById(R.id.goos_lin));
			holder.avatarImage = (ImageView) (view
					.findViewById(R.id.avatar_image));
			holder.momentImage = (ImageView) (view
					.findViewById(R.id.iv_moment_img));
			holder.goodIcon = (ImageView) (view
					.findViewById(R.id.iv_moments_good));
			holder.commentTitlePic = (ImageView) (view
					.findViewById(R.id.conmnet_title_pic));
			holder.goodNumText = (TextView) (view
					.findViewById(R.id.tv_moment_good_num));
			holder.goodsNumsPicText = (TextView) (view
					.findViewById(R.id.goods_nums_pic));
			holder.commentText = (TextView) (view
					.findViewById(R.id.tv_moment_conment));
			holder.goodsPicImage = (ImageView) (view
					.findViewById(R.id.goods_pic_id));
			holder.topDivider = view.findViewById(R.id.v_topdivider);
			holder.timeText = (TextView) (view.findViewById(R.id.tv_time));
			holder.nameText = (TextView) (view.findViewById(R.id.tv_name));
			holder.commentTimeText = (TextView) (view
					.findViewById(R.id.conment_time));
			holder.commentNameText = (TextView) (view
					.findViewById(R.id.conmnet_name));
			holder.commentContentText = (TextView) (view
					.findViewById(R.id.conmnet_contexts));
			holder.contentText = (TextView) (view
					.findViewById(R.id.tv_content));
			holder.replyContainer = ((LinearLayout) view
					.findViewById(R.id.rel_moments_conment));
			holder.goodContainer = ((LinearLayout) view
					.findViewById(R.id.rel_moments_good));
			holder.refContentText = (TextView) (view
					.findViewById(R.id.tv_ref_content));
			view.setTag(holder);
		}
		TripCommentEntity ftce = (TripCommentEntity) items.get(position);
		// The first row hides its top divider and every other row shows it; both branches are
		// needed because a recycled row keeps its last visibility.
		if(position == 0){
			BaseActivity.showCtrl(holder.topDivider, false );
		}
		else{
			BaseActivity.showCtrl(holder.topDivider, true);
		}
		if (ftce != null) {
			if (!AppUtils.isBlank(ftce.imgUrl)) {
				BaseActivity.showCtrl(holder.momentImage, true);
				ApiClient.getInstance().showImage(ftce.imgUrl,
						holder.momentImage, R.drawable.before_load_img,
						R.drawable.before_load_img);
			} else {
				BaseActivity.showCtrl(holder.momentImage, false);
			}
			// Applied whether or not the moment image is shown.
			AppUtils.setFullWidthImage(context, holder.momentImage);
			UserManager.getInstance();
			// The user is null when UserManager has no entry for the id; then the default avatar
			// and an empty name are shown.
			TripUser user = UserManager.getUser(ftce.userId);
			if (user != null) {
				ApiClient.getInstance().showImage(user.avatarUrl,
						holder.avatarImage, R.drawable.ic_noavatar_s,
						R.drawable.ic_noavatar_s);
				holder.nameText.setText(user.getDisplayName());
			} else {
				holder.avatarImage.setImageResource(R.drawable.ic_noavatar_s);
				holder.nameText.setText("");
			}

			// goodStatus 1 selects the moments_good_icon_p background; any other value, 0
			// included, selects moments_good_icon_g.
			if (1 == ftce.goodStatus) {
				holder.goodIcon.setBackgroundResource(R.drawable.moments_good_icon_p);
			} else {
				holder.goodIcon.setBackgroundResource(R.drawable.moments_good_icon_g);
			}

			// Counts are turned into strings by concatenation, because setText(int) would treat
			// the number as a string resource id.
			holder.commentText.setText(ftce.replyCount + "");
			holder.goodNumText.setText(ftce.goodCount + "");
			UserManager.getInstance();
			TripUser praisedUser = UserManager.getUser(ftce.lastPraisedUserId);
			// When the last liker is unknown, the placeholder is set and the old listener is
			// cleared, so a recycled row does not open the previous moment's liker.
			if (praisedUser != null) {
				ApiClient.getInstance().showImage(praisedUser.avatarUrl,
						holder.goodsPicImage, R.drawable.ic_noavatar_s,
						R.drawable.ic_noavatar_s);
				holder.goodsPicImage
						.setOnClickListener(new MomentsAvatarClickListener(
								this, ftce));
			} else {
				holder.goodsPicImage.setImageResource(R.drawable.ic_noavatar_s);
				holder.goodsPicImage.setOnClickListener(null);
			}

			// With goodCount 3 the caption reads "3人点赞"; a count of 0 or less hides the whole
			// block.
			if (ftce.goodCount > 0) {
				BaseActivity.showCtrl(holder.goodsLayout, true);
				holder.goodsNumsPicText.setText(ftce.goodCount + "人点赞");
			}

			else {
				BaseActivity.showCtrl(holder.goodsLayout, false);
			}
			holder.timeText.setText(TimeUtils.formatShortTime(ftce.createDate));
			holder.contentText.setText(ftce.content);
			// The reply block is shown when a last reply exists and its author is known, and
			// hidden otherwise.
			if (ftce.lastReplyItem != null) {
				BaseActivity.showCtrl(holder.replyLayout, true);
				UserManager.getInstance();
				TripUser replyUser = UserManager.getUser(ftce.lastReplyItem.userId);
				if (replyUser != null) {
					ApiClient.getInstance().showImage(replyUser.avatarUrl,
							holder.commentTitlePic, R.drawable.ic_noavatar_s,
							R.drawable.ic_noavatar_s);
					holder.commentTitlePic
							.setOnClickListener(new ReplyUserClickListener(
									this, ftce));
					holder.commentTimeText
							.setText(TimeUtils
									.formatShortTime(ftce.lastReplyItem.createDate));
					String rName = replyUser.getDisplayName();
					holder.commentNameText.setText(rName);
					holder.commentContentText
							.setText(ftce.lastReplyItem.content);
					// The quoted reference text appears only when refContent is not blank.
					if (!AppUtils.isBlank(ftce.lastReplyItem.refContent)) {
						holder.refContentText.setText(ftce.lastReplyItem.refContent);
						BaseActivity.showCtrl(holder.refContentText, true);
					} else {
						BaseActivity.showCtrl(holder.refContentText, false);
					}
				} else {
					BaseActivity.showCtrl(holder.replyLayout, false);
				}
			} else {
				BaseActivity.showCtrl(holder.replyLayout, false);
			}

			// The delete control shows only when the moment's author is known and is the current
			// user.
			if (null != user) {
				if (BaseApplication.getInstance().isCurrentUser(user.userId)) {
					BaseActivity.showCtrl(holder.deleteLayout, true);
				} else {
					BaseActivity.showCtrl(holder.deleteLayout, false);
				}
			} else {
				BaseActivity.showCtrl(holder.deleteLayout, false);
			}

			// Listeners are recreated on every bind so each one carries the moment now at this
			// position; user may be null here.
			holder.avatarImage.setOnClickListener(new UserClickListener(this,
					user));
			holder.momentImage.setOnClickListener(new ImageClickListener2(this,
					ftce));
			// The same momtId drives both the like toggle and the reply action.
			String momtId = ftce.momtId;
			holder.goodContainer.setOnClickListener(new GoodStatusClickListener(
					this, ftce, momtId));
			holder.replyContainer.setOnClickListener(new MomentClickListener(
					this, momtId));
			holder.deleteLayout.setOnClickListener(new DeleteClickListener2(
					this, ftce));
		}
		return view;
	}
}
