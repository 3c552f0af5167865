/*
 * Feeds a grid of applicant avatars, one cell per ApplyEntity. Each cell is inflated from
 * all_applyed_grid, and its ImageView is looked up once and cached in an ApplyHolder tag. Two
 * reserved ids pick fixed backgrounds instead of loading an avatar URL.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.entity.ApplyEntity;
import com.belrovia.android.util.AppUtils;

import java.util.List;

public final class ApplyAdapter extends BaseAdapter {

	private Context context = null;

	private List list = null;

	private LayoutInflater inflater = null;

	public ApplyAdapter(Context context, List list) {
		this.list = list;
		// 视图容器
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call and convertView is not reused, so the holder
		// below is built for each new view.
		View mView = inflater.inflate(R.layout.all_applyed_grid, null);
		ApplyHolder holder = (ApplyHolder) mView.getTag();
		if (holder == null) {
			holder = new ApplyHolder();
			holder.image = (ImageView) mView.findViewById(R.id.grid_img_goods);
			mView.setTag(holder);
		}
		ApplyEntity entity = ((ApplyEntity) list.get(position));
		if (entity != null) {
			// Id -1 gets the invite selector background and id -999 a transparent one. Any other
			// id loads avatarUrl only when it is not blank, with ic_noavatar_s as both placeholder
			// and error image.
			if (-1 == entity.id) {
				holder.image.setBackgroundResource(R.drawable.btn_invite_selector);
			} else if (-999 == entity.id){
				holder.image.setBackgroundResource(R.drawable.transparent);
			}else if (!AppUtils.isBlank(entity.avatarUrl)) {
				ApiClient.getInstance().showImage(entity.avatarUrl,
						holder.image, R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
			}
			// The image view's tag carries the entity id, while the cell's own tag still holds the
			// ApplyHolder.
			holder.image.setTag(entity.id);
		}

		return mView;

	}
}
