package com.easemob.cdyy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.UserManager;
import com.easemob.cdyy.domain.User;

import java.util.List;

/**
 * Contact rows (layout given by the caller: name, and header, avatar, unread_msg_number if it has them): the
 * initial of the header is shown above the first contact that has it, the name and avatar come from the app's
 * user cache when the user is there.
 */
public class ContactAdapter extends ArrayAdapter<User> {
	private final int resource;

	public ContactAdapter(Context context, int resource, List<User> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), resource, null);
			holder = new ViewHolder();
			holder.tvHeader = (TextView) convertView.findViewById(R.id.header);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.unreadText = (TextView) convertView.findViewById(R.id.unread_msg_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User user = getItem(position);
		String header = initial(user);
		if (holder.tvHeader != null) {
			holder.tvHeader.setVisibility(TextUtils.isEmpty(header) || position > 0 && header.equals(initial(getItem(position - 1))) ? View.GONE : View.VISIBLE);
			holder.tvHeader.setText(header);
		}
		TripUser tripUser = UserManager.getUserById(user.getUsername());
		holder.nameText.setText(tripUser != null ? tripUser.getDisplayName() : TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick());
		if (holder.avatar != null) {
			ApiClient.getInstance().showImage(tripUser != null ? tripUser.avatarUrl : null, holder.avatar, R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
		}
		if (holder.unreadText != null) {
			holder.unreadText.setText(String.valueOf(user.getUnreadMsgCount()));
			holder.unreadText.setVisibility(user.getUnreadMsgCount() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		return convertView;
	}

	/** The upper-case first letter of the contact's header ("" for none). */
	private static String initial(User user) {
		return TextUtils.isEmpty(user.getHeader()) ? "" : user.getHeader().substring(0, 1).toUpperCase();
	}

	protected static class ViewHolder {
		public TextView tvHeader;
		ImageView avatar;
		TextView nameText;
		TextView unreadText;
	}
}
