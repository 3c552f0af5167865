/*
 * Click handler that forwards to onCancel of the list view's scrollInfo only when scrollInfo
 * exists and scrollInfoSet is true; otherwise the click does nothing.
 */
package com.belrovia.android.view;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final CardRefreshListView refreshView;

	CancelClickListener(CardRefreshListView cardRefreshListView) {
		refreshView = cardRefreshListView;
	}

	@Override
	public void onClick(View v) {
		if (refreshView.scrollInfo != null && refreshView.scrollInfoSet) {
			refreshView.scrollInfo.onCancel();
		}

	}

}
