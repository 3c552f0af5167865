/*
 * Turns each CardItem and its TripEntity2 into a swipe card view, reusing recycled views through a
 * CardViewHolder2 kept in the view's tag. On every call it sets the label button, privacy icon,
 * counter, background picture or texture, subtitle, title, text colours and distance line for the
 * current item. Because a view can come back carrying another card's state, several sections first
 * reset a view before setting it. The static cardWidth is shared by every adapter instance and is
 * filled in on the first inflation.
 */
package com.belrovia.android.swipecards;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripEntity2;
import com.belrovia.android.util.CardBinder;
import com.belrovia.android.util.DisplayUtil;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.view.EmoticonsTextView;
import com.belrovia.android.view.SecretTextHelper;

/**
 * 滑动卡片的视图适配器
 */
public final class SwipeCardAdapter extends CardAdapter {

    public SwipeCardAdapter(Context context) {
        super(context);
    }

    /**
     * 单元格最大宽度
     */
    static int cardWidth = 0;

    @Override
    public final View createView(final CardItem item, View convertView, ViewGroup parent) {
        CardViewHolder2 holder;
        // A null convertView means nothing can be recycled, so the layout is inflated and its
        // children are looked up once; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.swipecard_inner, parent, false);

            // Zero marks the width as not yet computed; it is then set once to the screen width
            // minus 120 and kept for all later cards.
            if(0 == cardWidth){
                cardWidth = DisplayUtil.getScreenWidth() - 120;
            }

            holder = new CardViewHolder2(this);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.swipecard_image);

            holder.secretIcon = (ImageView) convertView
                    .findViewById(R.id.swipecard_secret_icon);
            holder.comment = (EmoticonsTextView) convertView
                    .findViewById(R.id.swipecard_comment);

            SecretTextHelper.applyTextLayout(holder.comment
                    , DisplayUtil.getScreenWidth());

            holder.description = (TextView) convertView
                    .findViewById(R.id.swipecard_description);

            holder.counter = (TextView) convertView
                    .findViewById(R.id.swipecard_counter);
            holder.puzzleButton = (TextView) convertView
                    .findViewById(R.id.swipecard_puzzle_btn);

            holder.byCameraIcon = (ImageView) convertView
                    .findViewById(R.id.card_is_bycamera);

            holder.distanceLayout = convertView
                    .findViewById(R.id.swipecard_distance_layout);

            holder.locIcon = (ImageView) convertView
                    .findViewById(R.id.swipecard_iv_loc);

            holder.distanceText = (TextView) convertView
                    .findViewById(R.id.swipecard_htv_distance);

            assert (convertView != null);
            // Storing the holder in the tag is what lets the recycled branch below skip every
            // findViewById call.
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder2) convertView.getTag();
        }

        final TripEntity2 trip = item.getData();

        // The button shows for a valid item or for any trip with label text, but its text, colour
        // and background are only set when labelText is non-empty.
        if(item.isValid() || (!TextUtils.isEmpty(trip.labelText))){
            holder.puzzleButton.setVisibility(View.VISIBLE);
            //属性
            if(!TextUtils.isEmpty(trip.labelText)){
                holder.puzzleButton.setText(trip.labelText);
                holder.puzzleButton.setTextColor(trip.labelColor);

                int resId = CardBinder.
                        buttonBackgroundFor(trip.labelStyle);

                // Only a positive resource id from CardBinder replaces the button background; zero
                // or a negative value leaves the current background in place.
                if(resId > 0)
                    holder.puzzleButton.setBackgroundResource(resId);
            }
        } else {
            holder.puzzleButton.setVisibility(View.GONE);
        }

        if(item.isPrivate()){
            holder.secretIcon.setVisibility(View.VISIBLE);
        } else {
            holder.secretIcon.setVisibility(View.GONE);
        }

        // The counter is hidden first so that a recycled view never keeps an old count; the branch
        // below shows it again only when it applies.
        holder.counter.setVisibility(View.GONE);

        if(item.isCounterEnabled()){
            int remaining = item.getRemaining();
            // Only a positive remaining count is shown; zero or negative leaves the counter
            // hidden.
            if(0 < remaining){
                holder.counter.setVisibility(View.VISIBLE);
                // 80/255 gives the counter about 31% opacity.
                holder.counter.setAlpha(80 / 255f);
                holder.counter.setText(Integer.toString(remaining));
            }
        }

        // Clearing the drawable first stops a recycled card from showing the previous card's
        // picture while the new one loads, or when neither source below applies.
        holder.image.setImageDrawable(null);
        // A non-zero imageId loads the remote picture, with loading and failure placeholders;
        // otherwise a textBg that is neither empty nor "-1" selects a local texture.
        if(0 != trip.imageId) {
            ApiClient.createInstance().showImage(trip.imageUrl, holder.image
                    , R.drawable.loading
                    , R.drawable.loading_failed);

        }else if(!TextUtils.isEmpty(trip.textBg)
                && (!trip.textBg.equals("-1"))){
            int resId = IdParser.parseIntSafe(trip.textBg);

            // Values up to 1000 are taken as indexes into CardBinder's table and mapped to a
            // resource id; larger values are used directly. For example, "3" becomes
            // CardBinder.resIdAt(3), and any negative result sets nothing.
            if(resId <= 1000)
                resId = CardBinder.resIdAt(resId);

            if(resId >= 0)
                holder.image.setImageResource(resId);
        }


        if (!TextUtils.isEmpty(item.getSubtitle())) {
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setText(item.getSubtitle());

            // A faint grey backing (alpha 10) goes behind the subtitle only when the card shows a
            // remote picture; otherwise the background is cleared.
            if (0 != trip.imageId && (!TextUtils.isEmpty(trip.imageUrl))) {
                holder.comment.setBackgroundColor(Color.argb(10, 100, 100, 100));
            } else {
                holder.comment.setBackgroundResource(0);
            }
        } else {
            holder.comment.setVisibility(View.GONE);
        }

        holder.description.setText(item.getTitle());

        // No picture and textBg "0" selects dark text: black comment and grey counter. Otherwise
        // the trip's textColor is used, unless it is 0 or 255, in which case the comment falls
        // back to white and the counter to light grey.
        if (0L == trip.imageId && trip.textBg.equals("0")) {

            int darkenColor = Color.argb(255, 40, 40, 40);

            holder.comment.setTextColor(Color.argb(255, 0, 0, 0));
            holder.counter.setTextColor(darkenColor);

        } else {

            if (0 != trip.textColor && 255 != trip.textColor) {
                holder.comment.setTextColor(trip.textColor);
                holder.counter.setTextColor(trip.textColor);
            } else {
                int brightenColor = Color.argb(255, 230, 230, 230);
                holder.comment.setTextColor(Color.argb(255, 255, 255, 255));
                holder.counter.setTextColor(brightenColor);
            }
        }

        // Both positions are encoded as longs, and 0 in any of the four values means that
        // coordinate is missing.
        long dstLon = trip.lon, dstLat = trip.lat;

        long lon = LocationTracker.getInstance().getEncodedLon()
                , lat = LocationTracker.getInstance().getEncodedLat();

        // The location line is hidden only when a coordinate is missing and there is no
        // locationText. A non-empty locationText always wins over the distance computed from the
        // two positions.
        if ((0L == dstLon || 0L == lon || 0L == dstLat || 0L == lat) && TextUtils.isEmpty(trip.locationText)) {
            holder.locIcon.setVisibility(View.GONE);
        } else {
            holder.locIcon.setVisibility(View.VISIBLE);

            String distanceText = trip.locationText;

            if (TextUtils.isEmpty(distanceText))
                distanceText = IdParser.formatDistance(dstLon, dstLat, lon, lat);
            holder.distanceText.setText(distanceText);
        }

        return convertView;
    }
}
