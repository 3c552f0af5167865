/*
 * Builds the rows of a user's home page. Each UserHomeLayoutEntity becomes a titled section whose
 * body gets one sub-row per UserHomeItemEntity, each with an optional title and thumbnails loaded
 * through ApiClient. Rows reuse convertView and keep a LayoutHolder as its tag, so the body is
 * emptied on every bind before its sub-rows are rebuilt. A section's style sets the sizes:
 * listVertical gives shorter sub-rows and smaller thumbnails than any other style. Header taps go
 * to HomeLayoutClickListener, and taps on sub-rows that carry a command go to
 * CommandClickListener.
 */
package com.belrovia.android.adapter;

import android.content.Context;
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

public final class UserHomeAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List items;

	Context context;

	public UserHomeAdapter(Context context, List items2) {
		this.context = context;
		this.items = items2;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Converts dp to pixels for this adapter's context; every sub-row and thumbnail size passes
	 * through it.
	 */
	private int dpToPx(int dipValue) {
		return AppUtils.dipToPx(context, dipValue);
	}

	public final void setItems(List homeList) {
		this.items = homeList;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutHolder holder = null;

		ViewGroup.LayoutParams params = null;
		// Unlike MomentsAdapter, a recycled row is reused and only inflated when none is passed
		// in.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_my_home_list, null);
		}

		holder = (LayoutHolder) convertView.getTag();
		if (holder == null) {
			holder = new LayoutHolder((byte) 0);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_sub_title);
			holder.topLine = convertView.findViewById(R.id.vw_big_divider);
			holder.bottomLine = convertView.findViewById(R.id.vw_margin);
			holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			holder.bodyLayout = (LinearLayout) convertView.findViewById(R.id.ll_sub_item);

			convertView.setTag(holder);
		}
		UserHomeLayoutEntity layoutItem = (UserHomeLayoutEntity) items.get(position);

		if (layoutItem != null) {
			holder.titleView.setText(layoutItem.getTitle());

			String subTitle = layoutItem.getSubTitle();
			// A blank subtitle is shown as 0.
			if (AppUtils.isBlank(subTitle)) {
				subTitle = "0";
			}

			holder.contentView.setText(subTitle);
		
			holder.headerLayout.setOnClickListener(new HomeLayoutClickListener(this, layoutItem));
		}

		// The last section shows the bottom margin instead of the big divider above it; every
		// other section does the reverse.
		if (position == (items.size() - 1)) {
			BaseActivity.showCtrl(holder.topLine, false);
			BaseActivity.showCtrl(holder.bottomLine, true);
		} else {
			BaseActivity.showCtrl(holder.topLine, true);
			BaseActivity.showCtrl(holder.bottomLine, false);
		}

		// A null item leaves style and the list null, which leads to the placeholder below.
		String style = layoutItem != null ? layoutItem.getStyle() : null;
		List itemsList = layoutItem != null ? layoutItem.getItemList() : null;

		// The body is cleared first because the row may be recycled. Without this, the previous
		// section's sub-rows would remain and new ones would be appended after them.
		holder.bodyLayout.removeAllViews();

		// A missing or empty list shows one 80dp placeholder sub-row holding a 50dp default image.
		if (itemsList == null || itemsList.size() <= 0) {
			// Placeholder row with a default image when there are no sub items
			View itemView = inflater.inflate(R.layout.row_user_home_sub_item, null);

			LinearLayout subItemLayout = (LinearLayout) itemView.findViewById(R.id.ll_sub_item);
			params = subItemLayout.getLayoutParams();

			params.height = dpToPx(80);
			subItemLayout.setLayoutParams(params);

			View subView = inflater.inflate(R.layout.row_user_home_sub_item_image, null);
			ImageView subItemImageView = (ImageView) subView.findViewById(R.id.ll_sub_item_image);
			params = subItemImageView.getLayoutParams();

			params.height = dpToPx(50);
			params.width = dpToPx(50);
			subItemImageView.setLayoutParams(params);

			subItemImageView.setImageResource(R.drawable.default_img);

			subItemLayout.addView(subView);

			holder.bodyLayout.addView(itemView);
		} else {
			for (int i = 0; i < itemsList.size(); i++) {
				View itemView = inflater.inflate(R.layout.row_user_home_sub_item, null);

				LinearLayout subItemLayout = (LinearLayout) itemView.findViewById(R.id.ll_sub_item);
				params = subItemLayout.getLayoutParams();

				// listVertical sub-rows are 60dp high; every other style, including null, uses
				// 80dp.
				if ("listVertical".equals(style)) {
					params.height = dpToPx(60);
					subItemLayout.setLayoutParams(params);
				} else {
					params.height = dpToPx(80);
					subItemLayout.setLayoutParams(params);
				}

				TextView subItemTextView = (TextView) itemView.findViewById(R.id.ll_sub_item_title);
				ImageView subRightImageView = (ImageView) itemView.findViewById(R.id.ll_sub_item_more);
				View subItemSmallDivider = itemView.findViewById(R.id.vw_small_divider);

				String title = ((UserHomeItemEntity) itemsList.get(i)).getTitle();
				if (!AppUtils.isBlank(title)) {
					subItemTextView.setText(title);
					BaseActivity.showCtrl(subItemTextView, true);
				} else {
					BaseActivity.showCtrl(subItemTextView, false);
				}

				// The more arrow appears only on the first sub-row, and never in the listVertical
				// style.
				if (i == 0 && !"listVertical".equals(style)) {
					BaseActivity.showCtrl(subRightImageView, true);
				} else {
					BaseActivity.showCtrl(subRightImageView, false);
				}

				// The small divider is hidden under the last sub-row, so it only separates
				// sub-rows.
				if (i == (itemsList.size() - 1)) {
					BaseActivity.showCtrl(subItemSmallDivider, false);
				} else {
					BaseActivity.showCtrl(subItemSmallDivider, true);
				}

				List imagesUrl = ((UserHomeItemEntity) itemsList.get(i)).getImagesUrl();

				if (imagesUrl != null && imagesUrl.size() > 0) {
					// Each thumbnail is inserted at index j, so three URLs take positions 0, 1 and
					// 2 in list order, ahead of the views the sub-row layout already holds.
					for (int j = 0; j < imagesUrl.size(); ++j) {
						View subView = inflater.inflate(R.layout.row_user_home_sub_item_image, null);
						ImageView subItemImageView = (ImageView) subView.findViewById(R.id.ll_sub_item_image);
						params = subItemImageView.getLayoutParams();

						// Thumbnails are 36dp square in listVertical and 50dp otherwise.
						if ("listVertical".equals(style)) {
							params.height = dpToPx(36);
							params.width = dpToPx(36);
							subItemImageView.setLayoutParams(params);
						} else {
							params.height = dpToPx(50);
							params.width = dpToPx(50);
							subItemImageView.setLayoutParams(params);
						}

						ApiClient.getInstance().showImage((String) imagesUrl.get(j), subItemImageView,
								R.drawable.before_load_img_small, R.drawable.before_load_img_small);
						subItemLayout.addView(subView, j);
					}
				}

				ParamBundle iCmd = ((UserHomeItemEntity) itemsList.get(i)).getiCmd();
				// Sub-rows without a command get no listener. Each sub-row is freshly inflated, so
				// there is no old listener to clear.
				if (iCmd != null) {
					subItemLayout.setOnClickListener(new CommandClickListener(this, iCmd));
				}

				holder.bodyLayout.addView(itemView);
			}
		}

		return convertView;
	}
}
