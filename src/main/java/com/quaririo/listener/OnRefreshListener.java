/*
 * Callbacks for pull-down refresh, loading more items, and loading bitmaps for a range of list
 * items.
 */
package com.quaririo.listener;

public interface OnRefreshListener {

	public void onDownPullRefresh();

	public void onLoadingMore();

	public void loadBitmaps(int firstVisibleItem, int totalItemCount);

}
