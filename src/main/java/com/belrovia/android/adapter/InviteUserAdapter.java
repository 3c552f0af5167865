/*
 * Shows a list of user ids as invite rows, one per position, with avatar, gender icon, nickname or
 * numeric id, signature and a check mark when the user is selected. Each row's profile is looked
 * up in UserManager by id. Row views are reused through an InviteUserHolder stored as the view's
 * tag, so child lookups by id run once per inflated view. The id list and the selection list are
 * kept by reference, so the caller changes them and then asks the list to refresh.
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
import com.belrovia.android.api.TripUser;
import com.belrovia.android.util.UserManager;

import java.util.List;

public final class InviteUserAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Holds Long values; getUserId and getView cast each element to Long.
     */
    private List userIds;
    /**
     * Selected ids as strings; getView compares them with the string form of each Long id.
     */
    private List selectedIds = null;

    public InviteUserAdapter(Context context, List data, List selected) {
        this.context = context;
        this.userIds = data;
        this.selectedIds = selected;

        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns the id at the given position; getItem delegates here, so both throw on a position
     * outside the list.
     */
    public final Long getUserId(int position) {
        return ((Long)userIds.get(position));
    }

    @Override
    public final int getCount() {
        return userIds.size();
    }

    @Override
    public final Object getItem(int position) {
        return getUserId(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the position itself, not the user id.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        InviteUserHolder holder;
        ImageView sexIcon;

        // First use of a row view: inflate it, look up its children once and park them in the
        // holder; later reuses read them back from the tag.
        if(convertView == null) {
            holder = new InviteUserHolder();
            convertView = inflater.inflate(R.layout.listitem_trips_invite_users, null);

            ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_Avatar);
            sexIcon = (ImageView) convertView.findViewById(R.id.iv_SexIcon);
            ImageView selected = (ImageView) convertView.findViewById(R.id.iv_Selected);
            TextView content = (TextView) convertView.findViewById(R.id.tv_Content);
            TextView carInfo = (TextView) convertView.findViewById(R.id.tv_CarInfo);
            TextView nick = (TextView) convertView.findViewById(R.id.tv_Nick);

            holder.avatar = avatar;
            holder.sexIcon = sexIcon;
            holder.selectedIcon = selected;
            holder.content = content;
            holder.carInfo = carInfo;
            holder.nick = nick;

            convertView.setTag(holder);
        }else{
            holder = (InviteUserHolder) convertView.getTag();

            ImageView avatar = holder.avatar;
            sexIcon = holder.sexIcon;
            ImageView selected = holder.selectedIcon;
            TextView content = holder.content;
            TextView carInfo = holder.carInfo;
            TextView nick = holder.nick;
        }

        // When UserManager knows no user for this id, the block is skipped and the row keeps
        // whatever the inflated or recycled view already shows.
        TripUser user = UserManager.getUser(((Long)userIds.get(position)).longValue());
        if(user != null){
            ApiClient.getInstance().showImage(user.avatarUrl, holder.avatar, R.drawable.ic_noavatar_s, R.drawable.ic_noavatar_s);
            // Car label, then two spaces, then the user's initials.
            holder.carInfo.setText(ApiClient.userCardLabel(user) + "  " + user.getInitials());
            if(user.isFemale()) {
                sexIcon.setBackgroundResource(R.drawable.ic_woman);
            } else if(user.isMale()) {
                sexIcon.setBackgroundResource(R.drawable.ic_man);
            }
            if(user.hasNickName()) {
                holder.nick.setText(user.getNickNameOrEmpty());
            }else{
                // Without a nickname the numeric id is shown instead, e.g. 1024 becomes "1024".
                holder.nick.setText("" + user.userId);
            }
            holder.content.setText(user.signature);
        }

        // The id is turned into its decimal text, e.g. 42L becomes "42", so selectedIds must
        // contain "42" for this row to show the check mark.
        String userId = String.valueOf(userIds.get(position));
        // Both branches set visibility, so a recycled row never keeps a check mark from another
        // user.
        if (selectedIds.contains(userId)) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

}
