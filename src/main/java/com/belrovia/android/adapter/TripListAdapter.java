/*
 * Shows a list of TripEntity rows: cover image, status and payment tips, title, a slash-separated
 * info line, applicant count and budget. The creator's nickname comes from UserManager by the
 * trip's userId. Row views are reused: the holder is read from the view's tag and built the first
 * time a view has none. setTrips swaps the backing list.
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

public final class TripListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * TripEntity elements, cast in getView.
     */
    private List trips;

    public TripListAdapter(Context context, List trips) {
        this.context = context;
        this.trips = trips;

        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the list only; the list view shows the new data after notifyDataSetChanged.
     */
    public final void setTrips(List trips) {
        this.trips = trips;
    }

    @Override
    public final int getCount() {
        return trips.size();
    }

    @Override
    public final Object getItem(int position) {
        return trips.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A view inflated here has no tag yet, so the holder check below builds one; a recycled
        // view already carries its holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_trip_list, null);
        }

        TripListHolder holder = (TripListHolder)convertView.getTag();
        if (holder == null) {
            holder = new TripListHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.Img_trip_bg);
            holder.status = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.createBy = (TextView) convertView.findViewById(R.id.tvCreateBy);
            holder.rmb = (TextView)convertView.findViewById(R.id.tv_rmb);
            holder.apply = (TextView)convertView.findViewById(R.id.tv_apply);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.info = (TextView)convertView.findViewById(R.id.tvInfo);
            holder.budget = (TextView)convertView.findViewById(R.id.tv_budget);
            holder.member = (TextView) convertView.findViewById(R.id.tvMember);
            convertView.setTag(holder);
        }

        TripEntity trip = (TripEntity)trips.get(position);
        if(trip != null) {
            // The image loads only when imageId is positive; otherwise the placeholder is set, so
            // a recycled row never keeps an old trip's picture.
            if(trip.imageId > 0) {
                ApiClient.getInstance().showImage(trip.imageUrl, holder.image, R.drawable.before_load_img, R.drawable.before_load_img);
            }
            else {
                holder.image.setImageResource(R.drawable.before_load_img);
            }
            
            // Each tip is hidden when null or empty. Both branches set visibility, so a recycled
            // row never keeps a stale tip.
            if(trip.tip != null && !trip.tip.equals("")) {
                holder.status.setText(trip.tip);
                AppUtils.setVisibleOrGone(holder.status, true);
            }
            else{
                AppUtils.setVisibleOrGone(holder.status, false);
            }

            if(trip.payTip != null && !"".equals(trip.payTip)){
                AppUtils.setVisibleOrGone(holder.createBy, true);
                holder.createBy.setText(trip.payTip);
            }
            else{
                AppUtils.setVisibleOrGone(holder.createBy, false);
            }

            String departDate = trip.departDate;
            // Keeps the first ten characters when the string has at least ten, e.g. a 19-character
            // timestamp becomes its 10-character date part. Shorter values pass through unchanged,
            // and null prints as "null".
            if(departDate != null && 10 <= departDate.length()) {
                departDate = departDate.substring(0, 10);
            }

            // The nickname stays empty when the user is unknown or has none, so the info line then
            // starts with " / ".
            String userNick = "";
            TripUser user = UserManager.getUser(trip.userId);
            if(user != null && user.hasNickName()) {
                userNick = user.getNickNameOrEmpty();
            }

            holder.title.setText(trip.title);
            // A blank departure address drops that segment. With nick "A", date D and 3 days, the
            // line is "A / D / 3天"; with address "X" it becomes "A / X出发 / D / 3天".
            if(AppUtils.isBlank(trip.departAddr)) {
                holder.info.setText(userNick + " / " + departDate + " / " + trip.tripDays + "天");                
            }
            else{
                holder.info.setText(userNick + " / " + trip.departAddr + "出发 / " + departDate + " / " + trip.tripDays + "天");             
            }
            
            holder.member.setText(trip.applyMember + "");
            // The apply label is always shown, whatever the applicant count.
            BaseActivity.showCtrl(holder.apply, true);
            // The budget is shown only above zero; otherwise its text is cleared and the currency
            // label hidden.
            if(0 < trip.budget){
                holder.budget.setText(trip.budget + "");
                BaseActivity.showCtrl(holder.rmb, true);
            }
            else{
                holder.budget.setText("");
                BaseActivity.showCtrl(holder.rmb, false);
            }
        }

        return convertView;
    }

}
