/*
 * Click handler for the approve button of a trip-application row. On click it sends the row's tmId
 * to ApiClient's approveTripMember and ignores the clicked view.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.api.ApiClient;

final class ApproveClickListener implements View.OnClickListener {
	final TripApplyAdapter owner;
	private final int tmId;

	ApproveClickListener( final TripApplyAdapter owner, final int tmId ) {
		this.owner = owner;
		this.tmId = tmId;
	}

	@Override
	public final void onClick( View v ) {
		ApiClient.getInstance().approveTripMember( this.tmId );
	}
}
