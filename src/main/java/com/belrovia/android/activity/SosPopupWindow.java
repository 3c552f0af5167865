package com.belrovia.android.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.BaseActivity;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.api.CacheEntry;
import com.belrovia.android.popupwindow.BasePopupWindow;
import com.belrovia.android.util.LocationTracker;

import java.util.List;

/**
 * The SOS menu: one row per entry of the SOS table (SysIniManager.getSosList()). A tap sends that
 * SOS with the current position as "GroupSOS"; the screen handles the TripJoinResult it answers.
 */
public final class SosPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private final BaseActivity activity;
    private LinearLayout listLayout;

    public SosPopupWindow(BaseActivity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_sos, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
    }

    @Override
    public void initViews() {
        listLayout = (LinearLayout) findViewById(R.id.sos_list);
    }

    @Override
    public void initEvents() {
        findViewById(R.id.sos_cancel).setOnClickListener(this);
    }

    @Override
    public void init() {
    }

    /** Spans the screen's width. */
    public void updateSize() {
        setWidth(activity.getResources().getDisplayMetrics().widthPixels);
    }

    /** Rebuilds the rows from the entries and shows the menu at the bottom of the screen. */
    public void show(View anchor, List sosList) {
        listLayout.removeAllViews();
        for (Object item : sosList) {
            CacheEntry entry = (CacheEntry) item;
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.popup_sos_item, listLayout, false);
            row.setText(entry.getValue() != null ? entry.getValue() : entry.getKey());
            row.setTag(entry);
            row.setOnClickListener(this);
            listLayout.addView(row);
        }
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getTag() instanceof CacheEntry) {
            activity.showLoadingDialog();
            LocationTracker tracker = LocationTracker.getInstance();
            ApiClient.getInstance().sendGroupSos("GroupSOS", ((CacheEntry) v.getTag()).getKey(),
                    tracker.getEncodedLon(), tracker.getEncodedLat());
        }
    }
}
