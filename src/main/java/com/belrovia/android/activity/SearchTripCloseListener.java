/*
 * Click handler that closes the trip search screen by finishing its activity, which returns to the
 * screen below it on the back stack.
 */
package com.belrovia.android.activity;

import android.view.View;

final class SearchTripCloseListener implements View.OnClickListener {

    final SearchTripActivity activity;

    SearchTripCloseListener(SearchTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
