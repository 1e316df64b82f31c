package com.fenneLin.views;

/**
 * Hears how far ZoomOverScrollView is pulled past the top of its content (negative), 0 when not.
 */
interface OnBottomScrollListener {
	void onScrollChanged(int y);
}
