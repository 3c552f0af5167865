/*
 * Binds a list of TripEntity items to trip rows. Each row shows a background image, an optional
 * status tip, the title, an info line, the member count and an optional budget. getView reuses
 * recycled rows and their cached TripViewHolder, then rebinds each field for the position. The
 * organizer's nickname comes from UserManager by user id. setItems only swaps the list, so the
 * caller must notify the adapter for the list to redraw.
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
import com.belrovia.android.entity.TripEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.UserManager;

import java.util.List;

public final class TripListAdapter2 extends BaseAdapter {

	private List items;
	private LayoutInflater inflater;
	private Context context;

	public TripListAdapter2(Context c, List items) {
		this.context = c;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Only a missing convertView is inflated; its holder is built once below and kept in the
		// view tag.
		if (view == null) {
			view = inflater.inflate(R.layout.row_trip_list, null);
		}

		TripViewHolder holder = (TripViewHolder) view.getTag();
		if (holder == null) {
			holder = new TripViewHolder((byte) 0);
			holder.bgImage = (ImageView) view.findViewById(R.id.Img_trip_bg);
			holder.statusView = (TextView) view.findViewById(R.id.tvStatus);
			holder.titleView = (TextView) view.findViewById(R.id.tvTitle);
			holder.rmbView = (TextView) view.findViewById(R.id.tv_rmb);
			holder.applyView = (TextView) view.findViewById(R.id.tv_apply);
			holder.infoView = (TextView) view.findViewById(R.id.tvInfo);
			holder.budgetView = (TextView) view.findViewById(R.id.tv_budget);
			holder.memberView = (TextView) view.findViewById(R.id.tvMember);
			view.setTag(holder);
		}

		TripEntity item = (TripEntity) items.get(position);
		if (item != null) {
			// The remote image is loaded only when imageId is positive. Otherwise the placeholder
			// is set directly, which also replaces a recycled row's old image.
			if (item.imageId > 0) {
				ApiClient.getInstance().showImage(item.imageUrl,
						holder.bgImage, R.drawable.before_load_img,
						R.drawable.before_load_img);
			} else {
				holder.bgImage.setImageResource(R.drawable.before_load_img);
			}
			// A null or empty tip hides the status view.
			if (item.tip != null && !item.tip.equals("")) {
				holder.statusView.setText(item.tip);
				AppUtils.setVisibleOrGone(holder.statusView, true );
			} else {
				AppUtils.setVisibleOrGone(holder.statusView, false );
			}
			String date = item.departDate;
			// A departDate of 10 or more characters keeps only its first 10; shorter values are
			// used as they are.
			if (date != null && 10 <= date.length()) {
				date = date.substring(0, 10);
			}
			String nName = "";
			TripUser user = UserManager.getUser(item.userId);
			// Without a known user who has a nickname, nName stays empty and the info line starts
			// with " / ".
			if (user != null && user.hasNickName()) {
				nName = "(" + user.getNickNameOrEmpty() + ")";
			}
			holder.titleView.setText(item.title);
			// For nickname N, address A and tripDays 5, the line is "(N) / A出发 / <date> / 5天"; a
			// blank address drops the "A出发 / " part.
			if (AppUtils.isBlank(item.departAddr)) {
				holder.infoView.setText(nName + " / " + date + " / "
						+ item.tripDays + "天");
			} else {
				holder.infoView.setText(nName + " / " + item.departAddr
						+ "出发 / " + date + " / " + item.tripDays + "天");
			}
			holder.memberView.setText(item.applyMember + "");
			// The apply label is shown on every bound row.
			BaseActivity.showCtrl(holder.applyView, true);

			// A positive budget shows its amount with the currency label; zero or less clears the
			// amount and hides the label.
			if (0 < item.budget) {
				holder.budgetView.setText(item.budget + "");
				BaseActivity.showCtrl(holder.rmbView, true);
			} else {
				holder.budgetView.setText("");
				BaseActivity.showCtrl(holder.rmbView, false);
			}
		}
		return view;
	}
}
