/*
 * Text watcher for SearchBar that reports each edit to the activity and keeps the clear button
 * visible only while the field holds text.
 */
package com.belrovia.android.fleet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belrovia.android.BaseActivity;

final class SearchClearTextWatcher implements TextWatcher {
    private final BaseActivity activity;
    final SearchBar owner;

    SearchClearTextWatcher(SearchBar searchBar, BaseActivity searchActivity) {
        this.owner = searchBar;
        this.activity = searchActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit posts MSG_QUERY with the full text, including the empty string after clearing.
        activity.sendHandlerMessage(BaseActivity.MSG_QUERY, s.toString());

        // INVISIBLE rather than GONE keeps the button's space in the layout, so nearby views do
        // not move when the last character is deleted.
        if (s.length() > 0) {
            owner.clearButton.setVisibility(View.VISIBLE);
        } else {
            owner.clearButton.setVisibility(View.INVISIBLE);
        }
    }
}
