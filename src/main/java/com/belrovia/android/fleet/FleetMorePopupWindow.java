/*
 * Popup menu of extra fleet actions, inflated from menu_fleet_more with the given width and a
 * wrap-content height. initViews looks up the three text items and initEvents makes this window
 * their click listener, so initViews must run first or initEvents hits null fields. A click either
 * opens a confirm dialog whose listener does the work (offline for all, clearing cached tracks) or
 * asks FleetHome to show its guide.
 */
package com.belrovia.android.fleet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bolaa.ichehi.R;
import com.belrovia.android.popupwindow.BasePopupWindow;
import com.belrovia.android.popupwindow.ConfirmDialog;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.view.HandyTextView;

final class FleetMorePopupWindow extends BasePopupWindow implements View.OnClickListener {
    final FleetHome home;
    private HandyTextView offlineAllText;
    private HandyTextView clearTrackText;
    private HandyTextView helpText;

    public FleetMorePopupWindow(FleetHome home, Context context, int itemWidth) {
        super(LayoutInflater.from(context).inflate(R.layout.menu_fleet_more, null), itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.home = home;
        setAnimationStyle(R.style.Popup_Animation_Alpha);
    }

    @Override
    public final void init() {}
	
    @Override
    public final void initEvents() {
        offlineAllText.setOnClickListener(this);
        clearTrackText.setOnClickListener(this);
        helpText.setOnClickListener(this);
    }
	
    @Override
    public final void initViews() {
        offlineAllText = (HandyTextView) findViewById(R.id.mtm_offline_all);
        clearTrackText = (HandyTextView) findViewById(R.id.mtm_clear_track);
        helpText = (HandyTextView) findViewById(R.id.more_help);
    }
	
	@Override
	public final void onClick(View view) {
	    switch (view.getId()) {
	        case R.id.mtm_offline_all:
	            // Offline-all is offered only to a logged-in user; track clearing below has no
	            // such check.
	            if (AppUtils.checkLogin()) {
	                String message = "确认全部下线？";
	                ConfirmDialog d = new ConfirmDialog(home, "确认", message, "是", "否 ", new OfflineAllConfirmListener(this));
	                d.show();
	            }
	            break;
	        case R.id.mtm_clear_track:
	            String message2 = "确认清除本地缓存轨迹？\n(不涉及服务器数据。)";
	            new ConfirmDialog(home, "确认", message2, "是", "否 ", new ClearTrackConfirmListener2(this)).show();
	            break;
	        case R.id.more_help:
	            home.showGuide();
	            break;
	    }
	    // Runs after every branch, including an unmatched id or a failed login check, so the popup
	    // closes even when no dialog opened.
	    dismiss();
	}
}
