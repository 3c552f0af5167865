/*
 * Item click handler for the search history list that runs a tapped past query again as a new trip
 * search.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.entity.History;

final class SearchTripItemClickListener implements AdapterView.OnItemClickListener {

    final SearchTripActivity activity;

    SearchTripItemClickListener(SearchTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header and the footer hold no history entry.
        if (position < 1 || this.activity.history == null || position > this.activity.history.size()) {
            return;
        }
        // The header row shifts indices by one, so position 3 opens history.get(2).
        History h = (History) this.activity.history.get(position - 1);
        TripSearchActivity.launch(this.activity, "", "", h.content);
    }
}
