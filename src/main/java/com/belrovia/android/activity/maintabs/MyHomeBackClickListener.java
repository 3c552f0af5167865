package com.belrovia.android.activity.maintabs;

import android.view.View;

/**
 * Back button click listener for MyHome.
 * Finishes the MyHome activity.
 */
final class MyHomeBackClickListener implements View.OnClickListener {

    final MyHomeActivity owner;

    MyHomeBackClickListener(MyHomeActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only finishes this activity. Nothing is saved or handed back.
        owner.finish();
    }
}
