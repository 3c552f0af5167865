/*
 * Confirms deletion of a trip point: shows the edit activity's loading dialog, then asks ApiClient
 * to delete the point identified by tripPointId within tripId.
 */
package com.belrovia.android.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.belrovia.android.api.ApiClient;

/**
 * 删除行程点操作监听器
 * 
 *
 */
final class TripPointDeleteClickListener implements android.content.DialogInterface.OnClickListener {
    final TripPointEditActivity activity;
    
    TripPointDeleteClickListener(TripPointEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
        	activity.showLoadingDialog();
        	
        	ApiClient.getInstance().deleteTripPoint(activity.tripPointId, activity.tripId);
    	}
    	catch(Exception e) {
    		// An exception from either call is only logged, with the message under the tag 删除出错.
    		Log.e("删除出错", e.getMessage() );
    	}
    }
}
