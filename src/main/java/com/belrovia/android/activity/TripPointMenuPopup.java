/*
 * Popup of owner actions on a trip (copy, insurance, applicant list, cancel and delete), inflated
 * from the more-menu layout. initViews finds the five rows, initEvents makes the popup their click
 * listener, and onClick reads the trip id from the activity's trip and dispatches. Cancel and
 * delete only open a confirmation dialog whose listener gets the id, copy starts a worker thread,
 * and every click closes the popup.
 */
package com.belrovia.android.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bolaa.ichehi.R;
import com.belrovia.android.api.ApiClient;
import com.belrovia.android.popupwindow.BasePopupWindow;
import com.belrovia.android.popupwindow.ConfirmDialog;

final class TripPointMenuPopup extends BasePopupWindow implements View.OnClickListener {
    final TripPointListActivity activity;
    // The base constructor runs initViews and initEvents before activity is set, so the rows are
    // kept here rather than in the activity's controls.
    LinearLayout cancelLayout, copyLayout, deleteLayout, insuranceLayout, applyLayout;

    public TripPointMenuPopup(TripPointListActivity activity, Context context, int paramInt) {
        // paramInt is the popup width, and -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the
        // height.
        super(LayoutInflater.from(context).inflate(R.layout.listview_trippoint_more_menu_item, null), paramInt, -2);
        this.activity = activity;
        setAnimationStyle(R.style.Popup_Animation_Alpha);
    }

    private void cancel(int tripId) {
        // The message has no format specifiers, so String.format returns the text unchanged;
        // CancelClickListener receives this popup and the trip id.
        String msg = String.format(new StringBuilder().append("确认取消报名该行程？").toString(), new Object[0]);
        ConfirmDialog localConfirmDialog = new ConfirmDialog(this.activity, "确认", msg, "是", "否 ", new CancelClickListener(this, tripId));
        localConfirmDialog.show();
    }

    private void delete(int tripId) {
        String msg = String.format(new StringBuilder().append("确认删除该行程？").toString(), new Object[0]);
        ConfirmDialog localConfirmDialog = new ConfirmDialog(activity, "确认", msg, "是", "否 ", new DeleteClickListener(this, tripId));
        localConfirmDialog.show();
    }

    /**
     * The dialog cannot be closed by an outside touch; CopyRunnable gets it along with the trip
     * id, on a new thread.
     */
    public final void copy(int tripId) {
        ProgressDialog progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage("正在准备复制...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Thread thread = new Thread(new CopyRunnable(this, tripId, progressDialog));
        thread.start();
    }

    @Override
    public final void init() {
    }

    @Override
    public final void initEvents() {
        // initViews must have filled these fields before this runs, or each call throws
        // NullPointerException.
        insuranceLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
    }

    @Override
    public final void initViews() {
        cancelLayout = (LinearLayout) findViewById(R.id.lin_cancel);
        copyLayout = (LinearLayout) findViewById(R.id.lin_copy);
        deleteLayout = (LinearLayout) findViewById(R.id.lin_delete);
        insuranceLayout = (LinearLayout) findViewById(R.id.lin_insurance);
        applyLayout = (LinearLayout) findViewById(R.id.lin_apply);
    }    

    @Override
    public final void onClick(View view) {
        // activity.trip must already be loaded, because its id is read before the view id is
        // checked.
        int tripId = activity.trip.id;
        switch (view.getId()) {
            case R.id.lin_copy: {
                copy(tripId);
                break;
            }
            case R.id.lin_insurance: {
                // The page address is the trip's insuranceUrl with the parameter from
                // ApiClient.appendQueryParam; for trip 42 that parameter is trip_id=42.
                String str = ApiClient.appendQueryParam(activity.trip.insuranceUrl, "trip_id=" + activity.trip.id);
                WebActivity.open(activity, str);
                break;
            }
            case R.id.lin_apply: {
                Intent intent = new Intent(activity, TripApplyListActivity.class);
                intent.putExtra("tripId", tripId);
                // The flag extra "All" goes along with the trip id to TripApplyListActivity.
                intent.putExtra("flag", "All");
                activity.startActivity(intent);

                break;
            }
            case R.id.lin_cancel: {
                cancel(tripId);
                break;
            }
            case R.id.lin_delete: {
                delete(tripId);
                break;
            }
        }
        // Runs after every branch, unmatched ids included, so any click closes the popup.
        dismiss();
    }
}
