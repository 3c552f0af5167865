/*
 * Click handler for the cancel button of a trip-application row. On click it sends the row's tmId
 * to ApiClient's cancelApproveTripMember and ignores the clicked view.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.api.ApiClient;

final class CancelClickListener implements View.OnClickListener {
	final TripApplyAdapter owner;
	private final int tmId;

	CancelClickListener( final TripApplyAdapter owner, final int tmId ) {
		this.owner = owner;
		this.tmId = tmId;
	}

	@Override
	public final void onClick( View v ) {
		ApiClient.getInstance().cancelApproveTripMember( this.tmId );
	}
}
