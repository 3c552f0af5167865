/*
 * Supplies list rows for a list of TripMember entries, drawing each entry either as a section
 * title or as a group row. getView inflates a fresh layout on every call and fills it from the
 * entry's name, level, avatar URL, group type, admin flag and rank. setList swaps the backing
 * list, and getCount treats a null list as empty.
 */
package com.easemob.cdyy.adapter;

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
import com.belrovia.android.util.AppUtils;

import java.util.List;

/**
 * Lists TripMember groups. An entry whose counter is 0 is drawn as a section title; every other
 * entry is drawn as a group row.
 */
public class GroupAdapter extends BaseAdapter {

	/**
	 * Holds the TripMember entries; getView casts each element, so an element of any other type
	 * throws ClassCastException.
	 */
	private List list = null;
	private LayoutInflater inflater;
	private boolean isFristItem = false;

	private Context mContext;

	public GroupAdapter(Context context, List objects) {
		this.mContext = context;
		this.list = objects;
		inflater = LayoutInflater.from(this.mContext);

	}

	public int getCount() {
		return this.list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取listview中指定位置的群组数据
		TripMember g = (TripMember) list.get(position);
		if (g != null) {
			// A counter of 0 marks a section title, which shows only the name and none of the
			// group row's views.
			if (0 == g.counter) {
				// title布局
				convertView = inflater.inflate(R.layout.row_group_title, null);
				TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
				tv.setText(g.name);
				isFristItem = true;
			} else {
				convertView = inflater.inflate(R.layout.row_group, null);

				ViewHolder holder = (ViewHolder) convertView.getTag();

				if (holder == null) {
					holder = new ViewHolder();

					holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
					holder.ivGroup = (ImageView) convertView.findViewById(R.id.iv_group);
					holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
					holder.tvOnline = (TextView) convertView.findViewById(R.id.tv_online);
					holder.tvMember = (TextView) convertView.findViewById(R.id.tv_member);
					holder.tvDisplay = (TextView) convertView.findViewById(R.id.tv_display);

					convertView.setTag(holder);
				}

				holder.tvName.setText(g.name);// 群名

				// The level value is what is shown as the member count; for example, level 5 gives
				// 组员数：5.
				holder.tvMember.setText("组员数：" + g.getLevel());//群成员数

				// 加载群头像

				if (!AppUtils.isBlank(g.getAvatarUrl())) {
					ApiClient.getInstance().showImage(g.getAvatarUrl(), holder.ivAvatar, R.drawable.group_icon, R.drawable.group_icon);
				}

				if (g.isGroupType()) {
					BaseActivity.showCtrl(holder.ivGroup, true);
				} else {
					BaseActivity.showCtrl(holder.ivGroup, false);
				}

				if (g.isAdmin()) {
					holder.tvOnline.setBackgroundColor(Color.parseColor("#2bafed"));//蓝色框
				} else {
					holder.tvOnline.setBackgroundColor(Color.parseColor("#d1d1d1"));//灰色框
				}

				// A rank above zero is printed in the badge, so rank 3 gives "3"; a rank of zero
				// or below hides both the badge and tvDisplay.
				if (g.getRank() > 0) {
					holder.tvOnline.setText("" + g.getRank());//等级数
				} else {
					BaseActivity.showCtrl(holder.tvOnline, false);
					BaseActivity.showCtrl(holder.tvDisplay, false);
				}

				isFristItem = false;
			}
		}
		return convertView;
	}

	public void setList(List list) {
		this.list = list;
	}

	public class ViewHolder {

		public ImageView ivAvatar;
		public ImageView ivGroup;
		public TextView tvName;//群名字
		public TextView tvOnline;
		public TextView tvDisplay;
		public TextView tvMember;//群成员数量
	}

}
