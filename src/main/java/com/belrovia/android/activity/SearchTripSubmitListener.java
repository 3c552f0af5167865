/*
 * Submit-button counterpart of the editor action handler. A non-blank query launches a trip search
 * and is then saved, with the current timestamp, to the current user's search history.
 */
package com.belrovia.android.activity;

import android.view.View;

import com.belrovia.android.BaseApplication;
import com.belrovia.android.entity.History;
import com.belrovia.android.util.SearchHistory;
import com.belrovia.android.util.AppUtils;

final class SearchTripSubmitListener implements View.OnClickListener {

    final SearchTripActivity activity;

    SearchTripSubmitListener(SearchTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String query = this.activity.queryEdit.getText().toString();
        // Blank or empty input is ignored, so neither a search nor a history entry is made.
        if (!AppUtils.isBlank(query)) {
            // 搜索
            TripSearchActivity.launch(this.activity, "", "", query);

            // 历史记录
            long t = System.currentTimeMillis();
            History h = new History(query, t);
            SearchHistory.getInstance();
            this.activity.app();
            SearchHistory.addHistory((int) BaseApplication.getCurrentUserId(),h);
        }
    }
}
