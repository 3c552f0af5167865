/*
 * Binds TripMember entries into contact club rows showing name, member count, avatar, a level
 * badge strip, a rank label and a phone line. getView inflates row_contact_club for each non-null
 * item, fills a ContactClubHolder and stores it as the row's tag. setList only replaces the list
 * reference, and refreshing the view is left to the caller.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripMember;

import java.util.List;

public final class ContactClubAdapter extends BaseAdapter {
	private Context context = null;

	private List list = null;

	private LayoutInflater inflater = null;

	public ContactClubAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
		// 视图容器
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Only the reference is replaced; getCount treats a null list as empty.
	 */
	public void setList(List list) {
		this.list = list;
	}

	public int getCount() {
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A null item leaves convertView exactly as passed in and binds nothing.
		TripMember member = (TripMember) list.get(position);
		if (member != null) {
			// A new row is inflated for each non-null item, so any recycled convertView is
			// replaced.
			convertView = inflater.inflate(R.layout.row_contact_club, null);
			ContactClubHolder holder = (ContactClubHolder) convertView.getTag();
			if (holder == null) {
				holder = new ContactClubHolder(this);
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.level = (ImageView) convertView.findViewById(R.id.iv_level);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.online = (TextView) convertView.findViewById(R.id.tv_online);
				holder.signature = (TextView) convertView.findViewById(R.id.tv_signature);
				holder.member = (TextView) convertView.findViewById(R.id.tv_member);
				holder.display = (TextView) convertView.findViewById(R.id.tv_Display);
				convertView.setTag(holder);
			}
			
			holder.name.setText(member.name);
			holder.member.setText("组员数：" + member.count);
			ApiClient.getInstance().showImage(member.getAvatarUrl(), holder.avatar, R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
			// Levels above zero show the badge image and size it; zero or negative levels hide it.
			if (member.level > 0) {
				BaseActivity.showCtrl(holder.level, true);
				
				int resId = 0;
				// Levels 1 to 4 map to their own badge drawable. Anything above 4 uses ic_level_5
				// and writes 5 back into member.level, so the entity itself holds the clamped
				// value afterwards.
				if (1 == member.level) {resId = R.drawable.ic_level_1;
				}else if (2 == member.level) {resId = R.drawable.ic_level_2;
				}else if (3 == member.level) {resId = R.drawable.ic_level_3;
				}else if (4 == member.level) {resId = R.drawable.ic_level_4;
				}else if (4 < member.level) {resId = R.drawable.ic_level_5; member.level = 5;//badge 最多显示5级
				}
				holder.level.setBackgroundResource(resId);
				ViewGroup.LayoutParams lp = holder.level.getLayoutParams();
				// The width fits one square badge per level plus 2px gaps: with a height of 20 and
				// level 3, the width is 20*3 + (3-1)*2 = 64.
				lp.width = lp.height * member.level + (member.level-1)*2;//badge 间隔宽度默认2px
				holder.level.setLayoutParams(lp);
			} else {
				BaseActivity.showCtrl(holder.level, false);
			}
			
			// A positive rank is written to the online label; otherwise both the online and
			// display labels are hidden.
			if (member.getRank() > 0) {
				holder.online.setText(""+member.getRank());
			}else{
				BaseActivity.showCtrl(holder.display, false);
				BaseActivity.showCtrl(holder.online, false);
			}
			
	        // Admins get one background color on the online label and other members get another,
	        // whether or not the label is visible.
	        if(member.isAdmin()){
	        	holder.online.setBackgroundColor(Color.parseColor("#2bafed"));
	        }else{
	        	holder.online.setBackgroundColor(Color.parseColor("#d1d1d1"));
	        }
	        
	        // The signature view shows the member's phone number.
	        holder.signature.setText(member.getPhone());
		}

		return convertView;

	}
}
