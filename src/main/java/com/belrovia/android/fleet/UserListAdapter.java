/*
 * Lists users by id. Each item is a Long that getView looks up through UserManager to fill a
 * UserViewHolder row with avatar, name, gender icon, distance and last-update age, signature, car
 * label with initials, verified state and level. The static helpers format single parts of a row
 * and need no adapter instance. getCount and getView read the items field, which setItems
 * replaces.
 */
package com.belrovia.android.fleet;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseApplication;
import com.belrovia.android.ExtraKeys;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.util.IdParser;
import com.belrovia.android.util.LocationTracker;
import com.belrovia.android.util.TimeUtils;
import com.belrovia.android.util.UserManager;

import java.util.List;

public class UserListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private List items = null;
    
    public UserListAdapter(Context context, List items) {
        super(context, 1, items);
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A single span object shared by every call to formatSpeed.
     */
    private static AbsoluteSizeSpan kmSizeSpan = null;
    /**
     * Returns null for a negative speed. Values above 1000 are divided by 1000 with integer
     * division: 3500 gives "3KM/H", 1000 stays "1000KM/H", and 0 gives an empty spannable with no
     * span.
     */
    public static Spannable formatSpeed(int speed) {
        if (speed < 0) {
            return null;
        }
        if (kmSizeSpan == null) {
            kmSizeSpan = new AbsoluteSizeSpan(10, true);
        }
        String str = "";
        if (1000 < speed) {
            speed = speed / 1000;
        }
        if (speed > 0) {
            str = speed + "KM/H";
        }
        Spannable speedSpan = Spannable.Factory.getInstance().newSpannable(str);

        // the "KM/H" suffix starts right after the digits
        int km = 0;
        if (speed > 0) {
            // The suffix offset is the digit count: for 60, km is 2 and the 10-dip span covers
            // indices 2 to 6.
            km = ("" + speed).length();
        }
        if (km > 0) {
            speedSpan.setSpan(kmSizeSpan, km, km + 4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return speedSpan;
    }

    /**
     * Returns empty for null or the current user. Otherwise it takes the formatted distance
     * between the user's and this device's encoded positions and the time-ago text, and returns
     * whichever one is non-empty, or both joined by a space.
     */
    public static String getLocationText(TripUser u) {
        if (u == null) {
            return "";
        }
        BaseApplication.getInstance();
        if (BaseApplication.isCurrentUser(u.userId)) {
            return "";
        }
        String str = IdParser.formatDistance(u.encodedLon, u.encodedLat,
                LocationTracker.getInstance().getEncodedLon(),
                LocationTracker.getInstance().getEncodedLat());
        String timestr = TimeUtils.formatTimeAgo(u.updateTime);
        if (TextUtils.isEmpty(str)) {
            return timestr;
        } else if (TextUtils.isEmpty(timestr)) {
            return str;
        } else {
            return String.format("%s %s", str, timestr);
        }
    }

    /**
     * Builds "initials , card label", trims it and strips one leading or trailing comma so that a
     * missing part leaves no dangling comma; the text is set but the view is hidden.
     */
    public static void bindLine2(UserViewHolder vh, TripUser u) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(u.getInitials())
                .append(" , ")
                .append(ApiClient.userCardLabel(u)).append("");
        String line2Text = stringBuilder.toString().trim();
        if (line2Text.startsWith(",")) {
            line2Text = line2Text.substring(1);
        }
        if (line2Text.endsWith(",")) {
            line2Text = line2Text.substring(0, line2Text.length() - 1);
        }
        vh.line2.setText(line2Text);
        vh.line2.setVisibility(View.GONE);
    }

    public static String getName(TripUser u) {
        return u.getDisplayName();
    }

    /**
     * Reloaded from R.string.noSignature on every getView call and returned by getSignature when a
     * user has no signature.
     */
    private static String defaultSignature = "";

    public static String getSignature(TripUser u) {
        String sig = defaultSignature;
        if (u != null && !TextUtils.isEmpty(u.signature)) {
            sig = u.signature;
        }
        return sig;
    }

    public final void setItems(List list) {
        this.items = list;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater
                    .inflate(R.layout.row_user, parent, false);
        }
        defaultSignature = this.getContext().getString(R.string.noSignature);

        UserViewHolder vh;
            // A reused row already carries the holder that bindViews set as its tag; a freshly
            // inflated row gets a new one.
            vh = (UserViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new UserViewHolder();
            vh.bindViews(convertView);
        }

        long id = (Long) items.get(position);
        TripUser u = null;
        // Ids rejected by ExtraKeys.isPositive are not looked up, so they render like users
        // missing from UserManager.
        if (ExtraKeys.isPositive(id)) {
            u = UserManager.getUser(id);
        }
        if (u != null) {
            AppUtils.loadAvatar(vh.avatar, u.userId);
            vh.line1.setText(getName(u));
            if (u.isFemale()) {
                vh.genderIcon.setImageResource(R.drawable.ic_woman_contact);
                vh.genderIcon.setVisibility(View.VISIBLE);
            } else if (u.isMale()) {
                vh.genderIcon.setImageResource(R.drawable.ic_man_contact);
                vh.genderIcon.setVisibility(View.VISIBLE);
            } else {
                vh.genderIcon.setVisibility(View.GONE);
            }

            vh.tips1.setText(getLocationText(u));

            bindLine2(vh, u);
            vh.line3.setText(getSignature(u));
            // Shows the car label, two spaces and the initials, or only the initials when the
            // label is null or empty.
            if(ApiClient.userCardLabel(u)!=null && !ApiClient.userCardLabel(u).equals(""))
            	vh.carInfo.setText(ApiClient.userCardLabel(u)+"  "+u.getInitials());
            else
            	vh.carInfo.setText(u.getInitials());
            if(u!=null && u.isVerified()){
            	AppUtils.setVisibleOrGone(vh.verifiedIcon,true);
            	vh.levelImage.setBackgroundResource(R.drawable.img_contacts_level);
            }else{
            	AppUtils.setVisibleOrGone(vh.verifiedIcon,false);
            	vh.levelImage.setBackgroundResource(R.drawable.img_contacts_level_no);
            }
        } else {
            // An unknown user gets blank name lines and a hidden invite icon.
            AppUtils.setVisibleOrGone(vh.inviteIcon, false);
            vh.line1.setText("");
            vh.line2.setText("");
        }
        // The level views are shown on every row; the level text is blank when no user was found.
        AppUtils.setVisibleOrGone(vh.levelFrame, true);
        AppUtils.setVisibleOrGone(vh.levelImage, true);
        AppUtils.setVisibleOrGone(vh.levelText, true);
        vh.levelText.setText(u != null ? u.getLevel()+"" : "");
        return convertView;
    }
}
