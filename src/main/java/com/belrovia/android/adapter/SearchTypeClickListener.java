/*
 * Runs the command of a tapped search category through BaseActivity.emMsgCmdHandler. It looks the
 * entity up by position in the adapter's current list at click time.
 */
package com.belrovia.android.adapter;

import android.view.View;

import com.belrovia.android.BaseActivity;
import com.belrovia.android.entity.SearchTypeEntity;

final class SearchTypeClickListener implements View.OnClickListener {
	private final int position;
	
	final SearchTypeAdapter adapter;

	SearchTypeClickListener(SearchTypeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		// A category whose command is null ignores the click.
		if (((SearchTypeEntity) adapter.items.get(position)).getiCmd() != null) {
			BaseActivity.emMsgCmdHandler(adapter.context, ((SearchTypeEntity) adapter.items
					.get(position)).getiCmd());
			
		}
	}
}
