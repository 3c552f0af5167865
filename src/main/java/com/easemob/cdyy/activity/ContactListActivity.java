/*
 * Hosts the contacts tab. onCreate sets up the header, a popup menu of add actions, and a
 * ContactlistFragment placed in the fragment container. The running instance is kept in a static
 * field, so the static refresh method and server responses can reach the fragment. onDestroy
 * clears that field only if it still points at this activity. A successful account response with a
 * positive user id refreshes the fragment's user info, and a successful trip list result hands its
 * items to the fragment's adapter.
 */
package com.easemob.cdyy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.bolaa.ichehi.R;
import com.belrovia.android.activity.maintabs.TabItemActivity;
import com.belrovia.android.api.TripAccountResponse;
import com.belrovia.android.api.TripListResult;
import com.belrovia.android.api.BaseResult;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.view.HeaderButtonPosition;

public class ContactListActivity extends TabItemActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null when no instance is alive.
     */
    private static ContactListActivity _instance = null;

    public static ContactListActivity getInstance() {
        return _instance;
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, ContactListActivity.class);

        context.startActivity(intent);
    }

    private TitleMoreMenu titleMoreMenu;

    private ContactlistFragment mFramgment;

    @Override
    protected void init() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        if (headerBar() != null) {
            headerBar().setButtonVisible(HeaderButtonPosition.left, false);
            headerBar().setButtonImage(HeaderButtonPosition.right, R.drawable.general_icon_add);
            headerBar().setTitle(getString(R.string.tab_contact));
        }
    }

    @Override
    public void onClickTitleRightButton(View titleRightButton) {
        // Reads the button's position on screen. The menu opens at the button's left x, with its
        // top placed 48dp (converted by AppUtils.dipToPx) below the button's top edge.
        int[] outLoc = new int[2];
        titleRightButton.getLocationOnScreen(outLoc);
        titleMoreMenu.showAtLocation(titleRightButton, Gravity.NO_GRAVITY, outLoc[0], outLoc[1] + AppUtils.dipToPx(this, 48.0F));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
        this.setContentView(R.layout.activity_contact_list);
        initViews();

        // Converts 120dp to pixels using the display density, for example 360 px at density 3.0.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        titleMoreMenu = new TitleMoreMenu(this, this, w, LinearLayout.LayoutParams.WRAP_CONTENT);

        mFramgment = new ContactlistFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFramgment).commit();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced _instance, so the field is cleared only while
        // it still refers to this one.
        if (_instance == this) {
            _instance = null;
        }
        super.onDestroy();
    }

    /**
     * Static entry point for other code. It does nothing when no instance or fragment exists;
     * otherwise it asks the fragment to reload with manualRefresh(false).
     */
    public static void refresh() {
        if (getInstance() != null && getInstance().mFramgment != null) {
            getInstance().mFramgment.manualRefresh(false);
        }
    }

    @Override
    public void onServerResponse(BaseResult result) {
        // Responses that arrive after the screen is no longer active are dropped.
        if (!active()) {
            return;
        }
        if (result instanceof TripAccountResponse) {
            TripAccountResponse mTripAccountResponse = (TripAccountResponse) result;
            if (mTripAccountResponse.isSuccess()) {
                // User info is refreshed only for a positive user id; zero or negative ids are
                // ignored.
                if (0 < mTripAccountResponse.account.userId) {
                    ContactListActivity.getInstance().mFramgment.refreshUserInfo();
                }
            }
        } else if (result instanceof TripListResult) {
            TripListResult tripRgResult = (TripListResult) result;
            if (tripRgResult.isSuccess()) {
                ContactListActivity.getInstance().mFramgment.setAdapter(tripRgResult.items);
            }
        }
    }
}
