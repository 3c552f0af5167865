/*
 * Click handler on a fee row's number picker. It copies the picker's current number into the
 * FeeEntity at its position, then recomputes the total over all of the adapter's items. The total
 * is written to the shared total view with two decimals, so 12.5 shows as "12.50".
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.entity.FeeEntity;
import com.belrovia.android.view.SelecteNumView;

import java.text.DecimalFormat;

final class FeeCountChangeListener implements View.OnClickListener {

	final FeeListAdapter owner;
	private final int position;
	private final SelecteNumView numView;

	FeeCountChangeListener( final FeeListAdapter owner, final int position, final SelecteNumView numView ) {
		this.owner = owner;
		this.position = position;
		this.numView = numView;
	}

	@Override
	public final void onClick( View v ) {
		FeeEntity feeEntity = (FeeEntity)owner.items.get( this.position );
		feeEntity.setCount( this.numView.getNumber() );
		float price = FeeListAdapter.calculateTotalFee( owner.items );
		String sumStr = new DecimalFormat( "##0.00" ).format( price );
		owner.totalView.setText( sumStr );
	}
}
