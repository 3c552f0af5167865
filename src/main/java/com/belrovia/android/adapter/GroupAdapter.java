/*
 * Lists groups, one row per list entry. Each entry is a TripMember whose id fetches the full group
 * from GroupCache, and that cached object, not the entry, drives the row. Rows show name, member
 * count, avatar, an admin icon, an admin-colored rank label and a display label. Entries missing
 * from the cache render as an empty View.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripMember;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.GroupCache;

import java.util.List;

public final class GroupAdapter extends BaseAdapter {
	private Context context = null;

	private List list = null;

	private LayoutInflater inflater = null;
	private boolean loading = false;

	public GroupAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
		// 视图容器
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Only the list reference is replaced; a null list counts as zero rows.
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
		TripMember item = (TripMember)list.get(position);
		// The row shows the cached group with the item's id, not the list item itself.
		TripMember member = GroupCache.getGroupById(item.id);

		if (member != null) {
			// A fresh row_group is inflated for each cached group, replacing any recycled
			// convertView.
			convertView = inflater.inflate(R.layout.row_group, null);
			GroupHolder holder = (GroupHolder) convertView.getTag();
			if (holder == null) {
				holder = new GroupHolder(this);
				holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.groupIcon = (ImageView) convertView.findViewById(R.id.iv_group);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.online = (TextView) convertView.findViewById(R.id.tv_online);
				holder.layout = (RelativeLayout) convertView.findViewById(R.id.rela_item);
				holder.member = (TextView) convertView.findViewById(R.id.tv_member);
				holder.display = (TextView) convertView.findViewById(R.id.tv_display);
				convertView.setTag(holder);
			}
			holder.member.setText("组员数："+member.count);
			holder.name.setText(member.name);			
			// A blank avatar URL leaves the layout's own avatar image; otherwise group_icon serves
			// as both placeholder and error image.
			if (!AppUtils.isBlank(member.getAvatarUrl())) {
				ApiClient.getInstance().showImage(member.getAvatarUrl(), holder.avatar, R.drawable.group_icon, R.drawable.group_icon);
			}
			
	        // The group icon is visible only for admins.
	        if(member.isAdmin()){
	        	BaseActivity.showCtrl(holder.groupIcon, true);
	        }else{
	        	BaseActivity.showCtrl(holder.groupIcon, false);
	        }
	        
	        if(member.isAdmin()){
	        	holder.online.setBackgroundColor(Color.parseColor("#2bafed"));
	        }else{
	        	holder.online.setBackgroundColor(Color.parseColor("#d1d1d1"));
	        }
	        
			// A positive rank fills the online label; otherwise the online and display labels are
			// hidden.
			if (member.getRank() > 0) {
				holder.online.setText(""+member.getRank());
			}else{
				BaseActivity.showCtrl(holder.online, false);
				BaseActivity.showCtrl(holder.display, false);
			}
	        
			loading = false;
		} else {
			// A group missing from the cache still takes a row, because getCount counts list
			// entries, but the row is a bare View with no content.
			convertView = new View(context);
		}

		return convertView;

	}
}
