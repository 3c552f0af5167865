package com.belrovia.android.fleet;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belrovia.android.BaseActivity;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final BaseActivity activity;
    final SearchBar owner;

    SearchEditorActionListener(SearchBar searchBar, BaseActivity searchActivity) {
        this.owner = searchBar;
        this.activity = searchActivity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Triggers on the IME search action or an Enter key-down event. It posts MSG_QUERY with arg 1001 and
        // the current query, and consumes the event; the Enter key-up is consumed too.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.sendHandlerMessage(BaseActivity.MSG_QUERY, 1001, 0, owner.getQuery());
            }
            return true;
        } else {
            return false;
        }
    }
}
