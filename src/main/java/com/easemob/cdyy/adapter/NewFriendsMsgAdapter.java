/*
 * Shows friend requests and group join applications and lets the user accept or refuse them.
 * getView picks what to draw from each message's status. For pending messages it wires the buttons
 * to acceptInvitation or refuseInvitation. Each of these shows a progress dialog, calls the chat
 * SDK (and ApiClient on accept) on a worker thread, then returns to the UI thread to set the new
 * status, store its ordinal through InviteMessgeDao and disable the buttons. The context must be
 * an Activity for those UI-thread callbacks and a BaseActivity for avatar clicks.
 */
package com.easemob.cdyy.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.UserManager;
import com.easemob.cdyy.db.InviteMessgeDao;
import com.easemob.cdyy.domain.InviteMessage;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import java.util.List;

/**
 * 申请与通知的adapter
 */
public class NewFriendsMsgAdapter extends ArrayAdapter {

	/**
	 * The casts to Activity and BaseActivity are unchecked, so another kind of Context fails with
	 * ClassCastException when a button finishes or an avatar is tapped.
	 */
	Context context;
	/**
	 * Shared DAO used on the UI thread to persist a message's new status after it is accepted or
	 * refused.
	 */
	InviteMessgeDao messgeDao;

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		messgeDao = new InviteMessgeDao(context);
	}

	/**
	 * 接受 按钮
	 *
	 * @param button
	 * @param message
	 */
	final void acceptInvitation(final Button button, final InviteMessage message, final ViewHolder holder) {
		// The dialog cannot be dismissed by touching outside, so it stays up until the worker
		// thread posts either success or failure back to the UI thread.
		final ProgressDialog pd = new ProgressDialog(context);
		final String str1 = context.getResources().getString(R.string.Are_agree_with);
		final String str2 = context.getResources().getString(R.string.Has_agreed_to);
		final String str3 = context.getResources().getString(R.string.Agree_with_failure);

		pd.setMessage(str1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					//调用sdk的同意方法
					if (message.getGroupId() == null) {
						EMChatManager.getInstance().acceptInvitation(message.getFrom());
						ApiClient.getInstance().addFriend(message.getFrom(), "" + BaseApplication.getInstance().getCurrentUserId());

					} else {
						EMGroupManager.getInstance().acceptApplication(message.getFrom(), message.getGroupId());
						ApiClient.getInstance().addGroupMember(message.getGroupId(), message.getFrom());
					}
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							button.setText(str2);
							// The status is set before the database write because the stored value
							// is the ordinal of the new status.
							message.setStatus(InviteMessage.InviteMesageStatus.AGREED);

							// 更新db
							ContentValues values = new ContentValues();
							values.put("status", message.getStatus().ordinal());
							messgeDao.updateMessage(message.getId(), values);
							// Clearing the background and disabling the button stops a second
							// press. getView restores the cached background when a recycled row
							// shows a pending message.
							button.setBackgroundDrawable(null);
							button.setEnabled(false);
							AppUtils.setVisibleOrGone(holder.refuse, false);
						}
					});
				} catch (final Exception e) {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(context, str3 + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 拒绝 按钮
	 *
	 * @param button
	 * @param message
	 */
	final void refuseInvitation(final Button button, final InviteMessage message, final ViewHolder holder) {
		final ProgressDialog pd = new ProgressDialog(context);
		final String str1 = context.getResources().getString(R.string.cdyy_refusing);
		final String str2 = context.getResources().getString(R.string.Has_refused_to);
		final String str3 = context.getResources().getString(R.string.Refuse_with_failure);
		pd.setMessage(str1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					//调用sdk的拒绝方法
					if (message.getGroupId() == null) {
						EMChatManager.getInstance().refuseInvitation(message.getFrom());
					} else {
						InviteMessgeDao dao = new InviteMessgeDao(getContext());
						dao.deleteMessage(message.getFrom());
					}


					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							button.setText(str2);
							message.setStatus(InviteMessage.InviteMesageStatus.REFUSED);

							// 更新db
							ContentValues values = new ContentValues();
							values.put("status", message.getStatus().ordinal());
							messgeDao.updateMessage(message.getId(), values);
							button.setBackgroundDrawable(null);
							button.setEnabled(false);
							AppUtils.setVisibleOrGone(holder.refuse, false);
							// With the refuse button hidden, the agree button is relabelled as
							// refused and disabled, matching what getView draws for REFUSED
							// messages.
							holder.agree.setText(context.getResources().getString(R.string.Has_refused_to));
							holder.agree.setBackgroundDrawable(null);
							holder.agree.setEnabled(false);
						}
					});
				} catch (final Exception e) {
					((Activity) context).runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(context, str3 + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The views and the buttons' original backgrounds are captured once per inflated row and
		// reused through the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.row_invite_msg, null);
			holder.avator = (ImageView) convertView.findViewById(R.id.avatar);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.remark = (TextView) convertView.findViewById(R.id.tvRemark);
			holder.agree = (Button) convertView.findViewById(R.id.btn_agree);
			holder.refuse = (Button) convertView.findViewById(R.id.btn_refuse);
			// The original backgrounds are kept so that pending rows can restore them after accept
			// or refuse set them to null on a recycled row.
			holder.agreeBg = holder.agree.getBackground();
			holder.refuseBg = holder.refuse.getBackground();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final String stragree = context.getResources().getString(R.string.Has_agreed_to_your_friend_request);
		final String strAgree = context.getResources().getString(R.string.agree);
		final String strInvite = context.getResources().getString(R.string.Request_to_add_you_as_a_friend);
		final String strApply = context.getResources().getString(R.string.Apply_to_the_group_of);
		final String strAgreed = context.getResources().getString(R.string.Has_agreed_to);
		final String strRefuse = context.getResources().getString(R.string.Has_refused_to);
		final InviteMessage item = (InviteMessage) getItem(position);
		if (item != null) {

			// When no user is found, the raw sender id is used as the name and the default avatar
			// is shown.
			TripUser user = UserManager.getUserById(item.getFrom());

			String name = item.getFrom();
			if (user != null) {
				name = user.getNickNameOrEmpty();
				ApiClient.getInstance().showImage(user.avatarUrl, holder.avator, R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
			} else {
				holder.avator.setImageResource(R.drawable.ic_noavatar_s);
			}

			String title = name + "请求添加您为好友";
			// A group id turns the title into a join request; for example, name X and group G give
			// X请求加入组：G.
			if (item.getGroupId() != null) {
				title = name + "请求加入组：" + item.getGroupName();
			}
			String remark = item.getReason();
			holder.avator.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) context).openUser(item.getFrom());
				}
			});
			// BEAGREED shows only the sender name and the agreed text, with both buttons gone.
			if (item.getStatus() == InviteMessage.InviteMesageStatus.BEAGREED) {
				holder.title.setText(name);
				holder.remark.setText(stragree);
				holder.agree.setVisibility(View.GONE);
				holder.refuse.setVisibility(View.GONE);
			} else {
				// Pending invitations and applications reset every button property, because the
				// row may be recycled from an agreed or refused message.
				if (item.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED || item.getStatus() == InviteMessage.InviteMesageStatus.BEAPPLYED) {
					holder.title.setText(title);
					holder.agree.setVisibility(View.VISIBLE);
					holder.refuse.setVisibility(View.VISIBLE);
					holder.agree.setText(strAgree);
					holder.agree.setBackgroundDrawable(holder.agreeBg);
					holder.agree.setEnabled(true);
					holder.refuse.setText(R.string.cdyy_refuse);
					holder.refuse.setBackgroundDrawable(holder.refuseBg);
					holder.refuse.setEnabled(true);
					// A missing reason is replaced by default text: the friend-request text for
					// BEINVITEED, otherwise the group-application text followed by the group name.
					if (remark == null) {
						if (item.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
							remark = strInvite;
						} else {
							remark = strApply + item.getGroupName();
						}
					}
					holder.remark.setText("备注：" + remark);
					// The listeners are reattached on every bind so that they act on this
					// position's item and holder rather than a recycled one.
					holder.agree.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							acceptInvitation(holder.agree, item, holder);
						}
					});
					holder.refuse.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							refuseInvitation(holder.refuse, item, holder);
						}
					});
				} else if (item.getStatus() == InviteMessage.InviteMesageStatus.AGREED) {
					// AGREED and REFUSED show a disabled agree button carrying the outcome text,
					// with refuse hidden. Any other status leaves the row's previous button state
					// and title unchanged.
					holder.title.setText(title);
					holder.remark.setText(remark);
					holder.agree.setVisibility(View.VISIBLE);
					holder.refuse.setVisibility(View.GONE);
					holder.agree.setText(strAgreed);
					holder.agree.setBackgroundDrawable(null);
					holder.agree.setEnabled(false);

				} else if (item.getStatus() == InviteMessage.InviteMesageStatus.REFUSED) {
					holder.title.setText(title);
					holder.remark.setText(remark);
					holder.agree.setVisibility(View.VISIBLE);
					holder.refuse.setVisibility(View.GONE);
					holder.agree.setText(strRefuse);
					holder.agree.setBackgroundDrawable(null);
					holder.agree.setEnabled(false);
				}
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's views along with the buttons' original backgrounds.
	 */
	static class ViewHolder {
		ImageView avator;
		TextView title;
		TextView remark;
		Button agree;
		Button refuse;
		Drawable agreeBg;
		Drawable refuseBg;
	}

}
