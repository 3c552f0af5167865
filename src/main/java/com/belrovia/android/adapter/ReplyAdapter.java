/*
 * Lists ReplyEntity replies. Each row shows the author's avatar and display name, an optional
 * quoted reference text, the reply content and a short formatted creation time. Author details
 * come from UserManager.getUser by the reply's userId. When no user is found, the avatar and name
 * stay as inflated and no avatar click handler is set. Tapping an avatar goes through
 * ReplyAvatarClickListener to MyHomeActivity for the author.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.entity.ReplyEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.util.UserManager;

import java.util.List;

public final class ReplyAdapter extends BaseAdapter {
	private List replies;
	private LayoutInflater inflater;
	/**
	 * Package-visible so ReplyAvatarClickListener can start MyHomeActivity with it.
	 */
	Context context;

	public ReplyAdapter( Context context, List list ) {
		this.replies = list;
		this.inflater = LayoutInflater.from( context );
		this.context = context;
	}

	/**
	 * Swaps the backing list; the list only redraws after notifyDataSetChanged is called.
	 */
	public final void setReplies( List replies ) {
		this.replies = replies;
	}

	@Override
	public final int getCount() {
		return replies.size();
	}

	@Override
	public final Object getItem( int paramInt ) {
		return replies.get( paramInt );
	}

	@Override
	public final long getItemId( int paramInt ) {
		return 0L;
	}

	@Override
	public final View getView( int paramInt, View paramView, ViewGroup arg3 ) {
		// A row is inflated on each call and the passed paramView is not reused, so every call
		// builds and tags a fresh ReplyHolder.
		View localView = this.inflater.inflate( R.layout.reply_list_item, null );
		ReplyHolder holder = (ReplyHolder)localView.getTag();
		if ( holder == null ) {
			holder = new ReplyHolder();
			holder.avatarView = ( (ImageView)localView.findViewById( R.id.conmnet_title_pic ) );
			holder.timeView = ( (TextView)localView.findViewById( R.id.conment_time ) );
			holder.nameView = ( (TextView)localView.findViewById( R.id.conmnet_name ) );
			holder.refContentView = ( (TextView)localView.findViewById( R.id.tv_ref_content ) );
			holder.contentView = ( (TextView)localView.findViewById( R.id.conmnet_contexts ) );
			localView.setTag( holder );
		}
		ReplyEntity re = (ReplyEntity)this.replies.get( paramInt );
		if ( re != null ) {
			UserManager.getInstance();
			TripUser tu = UserManager.getUser( re.userId );
			if ( tu != null ) {
				ApiClient.getInstance().showImage( tu.avatarUrl, holder.avatarView, R.drawable.before_load_img,
						R.drawable.before_load_img );
				holder.nameView.setText( tu.getDisplayName() );
				holder.avatarView.setOnClickListener( new ReplyAvatarClickListener( this, re ) );
			}
			// The quoted reference view is shown only for a non-blank refContent and hidden
			// otherwise.
			if ( !AppUtils.isBlank( re.refContent ) ) {
				BaseActivity.showCtrl( holder.refContentView, true );
				holder.refContentView.setText( re.refContent );
			} else {
				BaseActivity.showCtrl( holder.refContentView, false );
			}
			holder.contentView.setText( re.content );
			holder.timeView.setText( TimeUtils.formatShortTime( re.createDate ) );
		}
		return localView;
	}
}
