/*
 * Opens TripPointListActivity for the tapped trip, using the TripEntity id from the adapter item.
 */
package com.belrovia.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.belrovia.android.entity.TripEntity;

/**行程列表点击事件*/
final class TripItemClickListener implements AdapterView.OnItemClickListener {
    
    final TripSearchActivity activity;
    
    TripItemClickListener(TripSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 never opens a trip; every other row is read from the parent adapter and cast
        // to TripEntity.
        if(position != 0) {
            TripEntity entity = (TripEntity)parent.getItemAtPosition(position);
            TripPointListActivity.start(activity, entity.id);
        }
    }
}
