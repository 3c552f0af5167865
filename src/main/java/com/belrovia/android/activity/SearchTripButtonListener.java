/*
 * Click handler that clears the current user's saved search history and then reloads the history
 * list, so the screen shows the emptied store.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.util.SearchHistory;

final class SearchTripButtonListener implements View.OnClickListener {

    final SearchTripActivity activity;

    SearchTripButtonListener(SearchTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SearchHistory.getInstance();
        this.activity.app();
        // The current user id is a long and is cast to int for the history store call.
        SearchHistory.clearHistory((int) BaseApplication.getCurrentUserId());
        this.activity.loadHistory();
    }
}
