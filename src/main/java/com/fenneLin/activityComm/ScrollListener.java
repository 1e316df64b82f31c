package com.fenneLin.activityComm;

import android.widget.AbsListView;

/**
 * Scroll listener of a resource grid. The rows show only text, so scrolling needs no work (no
 * images to pause or resume).
 */
final class ScrollListener implements AbsListView.OnScrollListener {
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
