/*
 * Binds HomePageMenu items into home page rows with a title, a subtitle and an image loaded
 * through ApiClient. A new row is inflated only when convertView is null. Its ListItemHolder is
 * kept as the tag and reused on later calls.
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
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.entity.HomePageMenu;

import java.util.List;

public final class HomePageAdapter extends BaseAdapter {
	private Context context = null;

	private List list = null;

	private LayoutInflater inflater = null;

	public HomePageAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This holder is used only for newly inflated rows; when convertView is reused, the holder
		// from its tag replaces it.
		ListItemHolder holder = new ListItemHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.listitem_homepage, null);
			TextView title = (TextView) convertView.findViewById(R.id.tv_Title);
			ImageView logo = (ImageView) convertView.findViewById(R.id.iv_Head);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_Content);
			holder.avatarView = logo;
			holder.titleView = title;
			convertView.setTag(holder);
		}
		else
		{
			holder = (ListItemHolder) convertView.getTag();
		}
		holder.subtitleView.setText(((HomePageMenu) list.get(position)).getSubTitle());
		holder.titleView.setText(((HomePageMenu) list.get(position)).getTitle());
		// before_load_img serves as both the loading image and the failure image.
		ApiClient.getInstance().showImage(((HomePageMenu)list.get(position)).getImageUrl(), holder.avatarView, R.drawable.before_load_img, R.drawable.before_load_img);
		return convertView;
	}
}
