/*
 * Resolves a username to a User from the contact list, or to a new User when none is listed. It
 * then loads that user's avatar into an ImageView with Picasso, using ic_noavatar_s as the
 * placeholder.
 */
package com.easemob.cdyy.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.easemob.cdyy.EM;
import com.easemob.cdyy.domain.User;
import com.squareup.picasso.Picasso;

public class UserUtils {
	/**
	 * 根据username获取相应user，不在联系人中时新建一个
	 * @param username
	 * @return
	 */
	public static User getUserInfo(String username){
		User user = EM.getInstance().getContactList().get(username);
		if(user == null){
			user = new User(username);
		}
			
		// The nickname is overwritten with the username on every call, including for users taken
		// from the contact list.
		if(user != null){
	        //用username填充昵称
			user.setNick(username);
		}
		return user;
	}
	
	/**
	 * 设置用户头像
	 * @param username
	 */
    public static void setUserAvatar(Context context,String username, ImageView imageView){
		User user = getUserInfo(username);
		if(user!=null){
		    Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.ic_noavatar_s).into(imageView);
		}else{
          Picasso.with(context).load(R.drawable.ic_noavatar_s).into(imageView);
		}
	}
}
