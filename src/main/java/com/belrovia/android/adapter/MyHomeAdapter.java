/*
 * Builds the user home page as a list of sections. Each UserHomeLayoutEntity supplies a title, a
 * subtitle badge, a display style and a list of UserHomeItemEntity items. getView reuses recycled
 * rows through a MyHomeHolder tag, then rebuilds the sub-item area from scratch with one sub-row
 * per item and one image view per image URL. Clicks on section headers and items go to
 * BaseActivity.emMsgCmdHandler through MyHomeLayoutClickListener and MyHomeItemClickListener,
 * which read the adapter's package-private context.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.ParamBundle;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.entity.UserHomeItemEntity;
import com.belrovia.android.entity.UserHomeLayoutEntity;
import com.belrovia.android.util.AppUtils;

import java.util.List;

public final class MyHomeAdapter extends BaseAdapter {
	Context context = null;

	private List list = null;

	private LayoutInflater inflater = null;

	public MyHomeAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
		// 视图容器
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Converts density-independent pixels to pixels with the adapter's context, so the sizes below
	 * scale with screen density.
	 */
	private int toPixels(int dips) {
		return AppUtils.dipToPx(context, dips);
	}
	
	public void setList(List list) {
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) 
			convertView = inflater.inflate(R.layout.row_my_home_list, null);
		MyHomeHolder holder = (MyHomeHolder) convertView.getTag();
		if (holder == null) {
			holder = new MyHomeHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.subTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
			holder.bigDivider = convertView.findViewById(R.id.vw_big_divider);
			holder.margin = convertView.findViewById(R.id.vw_margin);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.subItemLayout = (LinearLayout) convertView.findViewById(R.id.ll_sub_item);
			convertView.setTag(holder);
		}
		
		UserHomeLayoutEntity entity = (UserHomeLayoutEntity) list.get(position);
		if (entity != null) {
			holder.title.setText(entity.getTitle());
			String subTitle = entity.getSubTitle();
			// A blank subtitle is hidden, but its text is still set to "0".
			if (AppUtils.isBlank(subTitle)) {
				subTitle = "0" ;
				BaseActivity.showCtrl(holder.subTitle, false);
			} else {
				BaseActivity.showCtrl(holder.subTitle, true);
			}
			holder.subTitle.setText(subTitle);
			holder.itemLayout.setOnClickListener(new MyHomeLayoutClickListener(this, entity));
		}
		
		// Only the last section hides the big divider and shows the bottom margin, and every other
		// section does the reverse. Both branches set both views because the row may be recycled.
		if (position == list.size()-1) {
			BaseActivity.showCtrl(holder.bigDivider, false);
			BaseActivity.showCtrl(holder.margin, true);
		}else{
			BaseActivity.showCtrl(holder.bigDivider, true);
			BaseActivity.showCtrl(holder.margin, false);
		}
		
		// A null entity gives a null style and a null item list, which falls into the placeholder
		// branch below.
		String style = entity != null ? entity.getStyle() : null;
		List itemList = entity != null ? entity.getItemList() : null;
		
		 
		// Old sub-rows are removed first, or a recycled row would keep its previous section's
		// items.
		holder.subItemLayout.removeAllViews();
		// With no items, a single 80dp placeholder row holding one 50dp default image is shown.
		if (itemList == null || itemList.size() <= 0) {
			View itemView = inflater.inflate(R.layout.row_user_home_sub_item, null);
			LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.ll_sub_item);
			ViewGroup.LayoutParams llLayoutParams = ll.getLayoutParams();
			llLayoutParams.height = toPixels(80);
			ll.setLayoutParams(llLayoutParams);
			
			View subItemView = inflater.inflate(R.layout.row_user_home_sub_item_image, null);
			ImageView image = (ImageView) subItemView.findViewById(R.id.ll_sub_item_image);
			ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
			layoutParams.height = toPixels(50);
			layoutParams.width = toPixels(50);
			image.setLayoutParams(layoutParams);
			image.setImageResource(R.drawable.default_img);
			
			ll.addView(subItemView);
			holder.subItemLayout.addView(itemView);
		} else {
			for (int i = 0, len = itemList.size(); i < len; i++) {
				View itemView = inflater.inflate(R.layout.row_user_home_sub_item, null);
				LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.ll_sub_item);
				ViewGroup.LayoutParams params = ll.getLayoutParams();
				TextView textView = (TextView) itemView.findViewById(R.id.ll_sub_item_title);
				// "listVertical" rows are 60dp high; any other style, including null, uses 80dp.
				if ("listVertical".equals(style)) {
					params.height = toPixels(60);
					ll.setLayoutParams(params);
				}else{
					params.height = toPixels(80);
					ll.setLayoutParams(params);
				}
				ImageView more = (ImageView) itemView.findViewById(R.id.ll_sub_item_more);
				View smallDivider = itemView.findViewById(R.id.vw_small_divider);
				String title = ((UserHomeItemEntity)itemList.get(i)).getTitle();
				if (!AppUtils.isBlank(title)) {
					textView.setText(title);
					BaseActivity.showCtrl(textView, true);
				}else{
					BaseActivity.showCtrl(textView, false);
				}
				// The more arrow appears only on the first item of a section whose style is not
				// listVertical.
				if (0 == i && !"listVertical".equals(style))
					BaseActivity.showCtrl(more, true);
				else
					BaseActivity.showCtrl(more, false);
				// The small divider separates items, so the last item hides it; with three items
				// it shows on indexes 0 and 1.
				if (i == len-1) {
					BaseActivity.showCtrl(smallDivider, false);
				}else {
					BaseActivity.showCtrl(smallDivider, true);
				}
				
				List list2 = ((UserHomeItemEntity)itemList.get(i)).getImagesUrl();
				// Items with no images get their title colored "#ffb80e"; others keep the layout's
				// color.
				if (list2 == null || list2.size() <= 0) {
					textView.setTextColor(Color.parseColor("#ffb80e"));
				}
				
				if (list2 != null && list2.size() > 0) {
					for (int j = 0; j < list2.size(); j++) {
						View subItemView = inflater.inflate(R.layout.row_user_home_sub_item_image, null);
						ImageView image = (ImageView) subItemView.findViewById(R.id.ll_sub_item_image);
						ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
						// Images are 36dp square in listVertical sections and 50dp otherwise.
						if ("listVertical".equals(style)) {
							layoutParams.height = toPixels(36);
							layoutParams.width = toPixels(36);
							image.setLayoutParams(layoutParams);
						}else{
							layoutParams.height = toPixels(50);
							layoutParams.width = toPixels(50);
							image.setLayoutParams(layoutParams);
						}
						ApiClient.getInstance().showImage((String)list2.get(j), image,
								R.drawable.before_load_img_small, R.drawable.before_load_img_small);
						// Each image is inserted at index j, so images keep their URL order and
						// come before the children row_user_home_sub_item already holds in ll.
						ll.addView(subItemView, j);
					}
				}
				
				ParamBundle iCmd = ((UserHomeItemEntity)itemList.get(i)).getiCmd();
				// Items without a command get no click listener.
				if (iCmd != null) {
					ll.setOnClickListener(new MyHomeItemClickListener(this, iCmd));
				}
				
				holder.subItemLayout.addView(itemView);
			}
		}
		
		return convertView;
	}
}
