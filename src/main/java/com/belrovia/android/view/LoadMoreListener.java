/*
 * Single-method callback asking for more items, with no arguments or result.
 */
package com.belrovia.android.view;

public interface LoadMoreListener {
	public void onLoadMore();
}
