/*
 * Keyboard action handler for the trip search box. On the IME search action or Enter, it launches
 * a trip search for the typed text. It then records the query, with the current time, in the
 * current user's search history.
 */
package com.belrovia.android.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.entity.History;
import com.belrovia.android.util.SearchHistory;
import com.belrovia.android.util.AppUtils;

final class SearchTripEditorActionListener implements TextView.OnEditorActionListener {

    final SearchTripActivity activity;

    SearchTripEditorActionListener(SearchTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // 搜索
            String query = this.activity.queryEdit.getText().toString();
            // Blank queries do nothing. For a key event only the ACTION_DOWN half acts, so one
            // Enter press (down, then up) searches once. A null event, from a soft keyboard
            // action, always acts.
            if (!AppUtils.isBlank(query) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                // 搜索
                TripSearchActivity.launch(this.activity, "", "", query);

                // 历史记录
                long t = System.currentTimeMillis();
                History h = new History(query, t);
                SearchHistory.getInstance();
                this.activity.app();
                SearchHistory.addHistory((int) BaseApplication.getCurrentUserId(),h);
            }
            // True consumes the action even for a blank query or a key-up, so the editor's default
            // action is skipped.
            return true;
        }
        return false;
    }
}
