/*
 * Clear-button handler for SearchBar: it empties the search field, then posts MSG_QUERY_CLEARED to
 * the activity, so the field is already empty when the message is queued.
 */
package com.belrovia.android.fleet;

import android.view.View;

import com.belrovia.android.BaseActivity;

final class SearchClearClickListener implements View.OnClickListener {
    private final BaseActivity activity;
    final SearchBar owner;

    SearchClearClickListener(SearchBar searchBar, BaseActivity searchActivity) {
        this.owner = searchBar;
        this.activity = searchActivity;
    }

    @Override
    public final void onClick(View v) {
        owner.searchInput.getText().clear();
        activity.sendHandlerMessage(BaseActivity.MSG_QUERY_CLEARED);
    }
}
