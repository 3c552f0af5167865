/*
 * On click, calls onLoadMore only when a listener is set and the list is not already loading more.
 */
package com.belrovia.android.view;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {

	final CardRefreshListView refreshView;

	LoadMoreClickListener(CardRefreshListView cardRefreshListView) {
		refreshView = cardRefreshListView;
	}

	@Override
	public void onClick(View v) {
		if (refreshView.loadMoreListener != null && !refreshView.isLoadingMore()) {
			refreshView.loadMoreListener.onLoadMore();
		}

	}

}
