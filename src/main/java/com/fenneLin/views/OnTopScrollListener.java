package com.fenneLin.views;

/**
 * Hears ZoomOverScrollView's scroll position within its content.
 */
interface OnTopScrollListener {
	void onScrollChanged(int y);
}
