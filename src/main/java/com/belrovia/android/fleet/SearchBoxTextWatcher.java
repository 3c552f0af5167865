package com.belrovia.android.fleet;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrovia.android.BaseActivity;

final class SearchBoxTextWatcher implements TextWatcher {
    private final BaseActivity activity;
    final SearchBox owner;

    SearchBoxTextWatcher(SearchBox searchBox, BaseActivity searchActivity) {
        this.owner = searchBox;
        this.activity = searchActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only an emptied field is reported, as MSG_QUERY_CHANGED; typed text is not sent until the search
        // action fires.
        if (s.length() == 0) {
            activity.sendHandlerMessage(BaseActivity.MSG_QUERY_CHANGED, s.toString());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
