/*
 * Lists trip members as rows, one TripMemberEntity each. Each row shows the member's name, avatar
 * and sex icon from UserManager, the creation time and an optional tip. It also shows action
 * buttons chosen by the status string given at construction: approve for "Untreated", cancel for
 * "Cancel" and message for "All". The button listeners call ApiClient with the row's tmId, or open
 * a chat with its user id through the adapter's context.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.entity.TripMemberEntity;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.util.UserManager;

import java.util.List;

public final class TripApplyAdapter extends BaseAdapter {
	/**
	 * Package-visible so MessageClickListener can open the chat screen with it.
	 */
	Context context;
	/**
	 * Selects which action button each row shows. Any value other than the three checked in
	 * getView leaves button visibility as the layout or a recycled row left it.
	 */
	String status = "";
	private LayoutInflater inflater;
	private List members;

	public TripApplyAdapter( Context paramContext, List members, String status ) {
		this.context = paramContext;
		this.members = members;
		this.inflater = LayoutInflater.from( this.context );
		this.status = status;
	}

	/**
	 * Switches between VISIBLE and GONE, writes only when the state differs, and ignores a null
	 * view.
	 */
	private static void setViewVisible( View view, boolean visible ) {
		if ( view != null ) {
			if ( visible ) {
				int i = view.getVisibility();
				if ( i != View.VISIBLE )
					view.setVisibility( View.VISIBLE );
			} else {
				int i = view.getVisibility();
				if ( View.GONE != i )
					view.setVisibility( View.GONE );
			}
		}
	}

	public final void setMembers( List list ) {
		this.members = list;
	}

	@Override
	public final int getCount() {
		return members.size();
	}

	@Override
	public final Object getItem( int pos ) {
		return members.get( pos );
	}

	@Override
	public final long getItemId( int offset ) {
		return offset;
	}

	@Override
	public final View getView( int position, View view, ViewGroup group ) {
		// This holder is only kept for a new row; for a recycled row it is replaced by the one
		// stored in the view's tag.
		TripApplyHolder tah = new TripApplyHolder();
		if ( view == null ) {
			view = this.inflater.inflate( R.layout.listitem_trip_apply_list, null );

			ImageView sexView = (ImageView)view.findViewById( R.id.iv_Sex );
			ImageView avatarView = (ImageView)view.findViewById( R.id.iv_Head );
			TextView timeView = (TextView)view.findViewById( R.id.tv_Time );
			TextView nameView = (TextView)view.findViewById( R.id.tv_UserName );
			TextView payStatusView = (TextView)view.findViewById( R.id.tv_PayStatus );
			Button applyButton = (Button)view.findViewById( R.id.btn_ApplyAgree );
			Button cancelButton = (Button)view.findViewById( R.id.btn_CancelAgree );
			Button messageButton = (Button)view.findViewById( R.id.btn_Message );
			tah.avatarView = avatarView;
			tah.timeView = timeView;
			tah.nameView = nameView;
			tah.applyButton = applyButton;
			tah.cancelButton = cancelButton;
			tah.payStatusView = payStatusView;
			tah.messageButton = messageButton;
			tah.sexView = sexView;
			view.setTag( tah );
		} else {
			tah = (TripApplyHolder)view.getTag();
			ImageView sexView = tah.sexView;
			TextView timeView = tah.timeView;
			ImageView avatarView = tah.avatarView;
			TextView nameView = tah.nameView;
			TextView payStatusView = tah.payStatusView;
			Button applyButton = tah.applyButton;
			Button cancelButton = tah.cancelButton;
			Button messageButton = tah.messageButton;
		}
		TripMemberEntity tg = (TripMemberEntity)this.members.get( position );
		int userId = tg.userId;

		// A missing user falls back to a fixed placeholder name, the default avatar and a hidden
		// sex icon.
		TripUser user = UserManager.getUser( userId );
		if ( user != null ) {
			// When getNickNameOrEmpty returns null, the numeric user id is used as the name, so
			// user 42 shows "42".
			String name = user.getNickNameOrEmpty() == null ? tg.userId + "" : user.getNickNameOrEmpty();
			tah.nameView.setText( name );
			ApiClient.getInstance().showImage( user.avatarUrl, tah.avatarView, R.drawable.ic_noavatar_s,
					R.drawable.ic_noavatar_s );
			// Male and female pick different icons; any other value hides the sex icon.
			if ( user.isMale() ) {
				setViewVisible( tah.sexView, true );
				tah.sexView.setBackgroundResource( R.drawable.ic_man );
			} else if ( user.isFemale() ) {
				setViewVisible( tah.sexView, true );
				tah.sexView.setBackgroundResource( R.drawable.ic_woman );
			} else {
				setViewVisible( tah.sexView, false );
			}
		} else {
			tah.nameView.setText( "未知用户" );
			tah.avatarView.setImageResource( R.drawable.ic_noavatar_s );
			setViewVisible( tah.sexView, false );
		}
		tah.timeView.setText( TimeUtils.formatShortTime( tg.createDate ) );
		// A null or empty tip makes the tip view INVISIBLE, so it keeps its space, while the other
		// visibility changes here use GONE.
		if ( ( tg.tip == null ) || ( tg.tip.equals( "" ) ) ) {
			tah.payStatusView.setVisibility( View.INVISIBLE );
		} else {
			setViewVisible( tah.payStatusView, true );
			tah.payStatusView.setText( tg.tip );
		}

		if ( status.equals( "Untreated" ) ) {
			setViewVisible( tah.applyButton, true );
			setViewVisible( tah.cancelButton, false );
			setViewVisible( tah.messageButton, false );
		}
		if ( status.equals( "Cancel" ) ) {
			setViewVisible( tah.applyButton, false );
			setViewVisible( tah.cancelButton, true );
			setViewVisible( tah.messageButton, false );
		}

		if ( status.equals( "All" ) ) {
			setViewVisible( tah.applyButton, false );
			setViewVisible( tah.cancelButton, false );
			setViewVisible( tah.messageButton, true );
		}
		// Listeners are set on every bind, so a recycled row acts on the member now at this
		// position. All three buttons get one, even the hidden ones.
		int tmId = tg.tmId;
		tah.applyButton.setOnClickListener( new ApproveClickListener( this, tmId ) );
		int tmId2 = tg.tmId;
		tah.cancelButton.setOnClickListener( new CancelClickListener( this, tmId2 ) );
		tah.messageButton.setOnClickListener( new MessageClickListener( this, userId ) );

		return view;
	}
}
