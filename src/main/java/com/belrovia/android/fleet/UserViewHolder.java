/*
 * Holds the views of one user row so an adapter looks them up once per row rather than on every
 * bind. bindViews finds each view by id in the given row layout and stores itself as that layout's
 * tag. UserListAdapter.getView later recovers it from that tag on a recycled convertView.
 */
package com.belrovia.android.fleet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;

public final class UserViewHolder {
    ImageView avatar;  
    ImageView statusIcon;
    ImageView genderIcon;  
    ImageView verifiedIcon;  
    /**
     * line1, line2 and line3 hold the name, the combined initials and card label line, and the
     * signature, as UserListAdapter fills them.
     */
    TextView line1;  
    TextView line2;  
    TextView carInfo;
    TextView line3;  
    TextView tips1;
    TextView tips2;  
    ImageView inviteIcon;
    ImageView keepoutIcon;
    FrameLayout levelFrame;
    ImageView levelImage;
    TextView levelText;
    LinearLayout itemLayout;

    public final void bindViews(View layout) {
    	levelFrame = (FrameLayout) layout.findViewById(R.id.frame_level);
    	levelImage = (ImageView) layout.findViewById(R.id.img_level);
    	levelText = (TextView) layout.findViewById(R.id.tv_level);
        avatar = (ImageView) layout.findViewById(R.id.avatar);
        statusIcon = (ImageView) layout.findViewById(R.id.rgm_status);
        genderIcon = (ImageView) layout.findViewById(R.id.rgm_line1_icon);
        verifiedIcon = (ImageView) layout.findViewById(R.id.rgm_line2_v_icon);
        line1 = (TextView) layout.findViewById(R.id.rgm_line1);
        line2 = (TextView) layout.findViewById(R.id.rgm_line2);
        carInfo = (TextView) layout.findViewById(R.id.rgm_line2_car_info);
        line3 = (TextView) layout.findViewById(R.id.rgm_line3);
        tips1 = (TextView) layout.findViewById(R.id.rgm_tips1);
        tips2 = (TextView) layout.findViewById(R.id.rgm_tips2);
        inviteIcon = (ImageView) layout.findViewById(R.id.rgm_invite);
        keepoutIcon = (ImageView) layout.findViewById(R.id.rgm_keepout);
        itemLayout = (LinearLayout) layout.findViewById(R.id.list_item_layout);
        
        // Without this tag, a reused row would carry no holder and getView would build and bind a
        // new one every time.
        layout.setTag(this);
    }
}
