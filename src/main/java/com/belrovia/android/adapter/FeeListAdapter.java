/*
 * Lists FeeEntity rows, each showing a title, content, unit fee and a count picker, while a shared
 * total view shows the sum of fee times count. Rows are cached through FeeItemHolder tags. Each
 * bind attaches a FeeCountChangeListener, which writes the picker value back into the entity and
 * refreshes the total through calculateTotalFee.
 */
package com.belrovia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bolaa.ichehi.R;
import com.belrovia.android.entity.FeeEntity;
import com.belrovia.android.util.AppUtils;
import com.belrovia.android.view.SelecteNumView;

import java.text.DecimalFormat;
import java.util.List;

public final class FeeListAdapter extends BaseAdapter {
	/**
	 * Shared with FeeCountChangeListener, which writes the recalculated total into this view.
	 */
	TextView totalView;
	List items;
	private ListView listView;
	private LayoutInflater inflater;

	public FeeListAdapter( Context context, List items, TextView totalView, ListView listView ) {
		this.items = items;
		this.inflater = LayoutInflater.from( context );
		this.totalView = totalView;
		this.listView = listView;
	}

	/**
	 * Sums count times fee over every entity, parsing each fee string with
	 * AppUtils.parseFloatSafe, and returns 0 for a null list. For example, "2.5" x 2 plus "10" x 1
	 * gives 15.0.
	 */
	public static float calculateTotalFee( List list ) {
		float total = 0.0F;

		if ( list != null ) {
			for ( int i = 0; i < list.size(); i++ ) {
				float fee = AppUtils.parseFloatSafe( ( (FeeEntity)list.get( i ) ).getFee() );
				int count = ( (FeeEntity)list.get( i ) ).getCount();
				total += count * fee;
			}
		}
		return total;
	}

	public final List getItems() {
		return items;
	}

	public final void setItems( List items ) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem( int paramInt ) {
		return this.items.get( paramInt );
	}

	@Override
	public final long getItemId( int paramInt ) {
		return 0L;
	}

	@Override
	public final View getView( int paramInt, View paramView, ViewGroup arg3 ) {
		View localView = paramView;

		if ( paramView == null ) {
			localView = this.inflater.inflate( R.layout.trip_pay_item, null );
		}
		FeeItemHolder holder = (FeeItemHolder)localView.getTag();
		if ( holder == null ) {
			TextView titleView = (TextView)localView.findViewById( R.id.tv_item_title );
			TextView infoView = (TextView)localView.findViewById( R.id.tv_item_info );
			SelecteNumView numView = (SelecteNumView)localView.findViewById( R.id.tv_num );
			TextView sumView = (TextView)localView.findViewById( R.id.tv_item_sum );
			holder = new FeeItemHolder( this, titleView, infoView, numView, sumView );
			// Storing the holder as the tag lets a recycled row skip the findViewById lookups.
			localView.setTag( holder );
		}
		// rebind on every call so a recycled row updates the item at its current position
		holder.numView.setOnClickListener( new FeeCountChangeListener( this, paramInt, holder.numView ) );
		if ( this.items != null ) {
			FeeEntity feeEntity = (FeeEntity)this.items.get( paramInt );
			if ( feeEntity != null ) {
				holder.titleView.setText( feeEntity.getTitle() );
				holder.infoView.setText( feeEntity.getContent() );
				// The sum view shows the entity's unit fee with two decimals, not fee times count.
				float price = Float.parseFloat( feeEntity.getFee() );
				String sumStr = new DecimalFormat( "##0.00" ).format( price );
				holder.sumView.setText( sumStr );
				// Restores the picker to the stored count, so a recycled row does not keep another
				// item's number.
				holder.numView.setNumber( feeEntity.getCount() );
			}
		}
		return localView;
	}
}
