/*
 * Switches a moment between its two texts, content and content2, when the toggle label is tapped.
 * It then refreshes the shown text and the label through MomentsAdapter.toggleContent.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.entity.MomentEntity;

final class ToggleClickListener implements View.OnClickListener {
	final MomentsAdapter adapter;
	private final MomentEntity entity;
	private final int position;
	private final MomentViewHolder holder;

	ToggleClickListener(MomentsAdapter paramBase, MomentEntity paramMomentEntity, int paramInt, MomentViewHolder paramMomentViewHolder) {
		this.adapter = paramBase;
		this.entity = paramMomentEntity;
		this.position = paramInt;
		this.holder = paramMomentViewHolder;
	}

	public final void onClick(View paramView) {
		// content2 is saved first because the next line overwrites it. The swap is made on the
		// list element so the state survives the row being rebuilt.
		String str = entity.content2;
		((MomentEntity) adapter.items.get(position)).content2 = entity.content;
		((MomentEntity) adapter.items.get(position)).content = str;

		// entity shows the swapped text only while it is the element stored at this position, as
		// it was at bind time.
		holder.contentView.setText(entity.content);
		MomentsAdapter.toggleContent(holder, entity);
	}
}
