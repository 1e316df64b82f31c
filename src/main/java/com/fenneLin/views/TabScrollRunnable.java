package com.fenneLin.views;

import android.view.View;

/**
 * Scrolls the tab strip so the given tab sits centered, and moves the indicator line under the
 * tab's middle.
 */
final class TabScrollRunnable implements Runnable {

	private final View tabView;

	final TabPageIndicator_v2 indicator;

	TabScrollRunnable(TabPageIndicator_v2 indicator, View tabView) {
		this.indicator = indicator;
		this.tabView = tabView;
	}

	@Override
	public void run() {
		// For example, a strip 400 wide and a tab at left 500 with width 100 give a scroll target
		// of 500 - 150 = 350.
		final int scrollPos = tabView.getLeft()
				- (indicator.getWidth() - tabView.getWidth()) / 2;
		indicator.smoothScrollTo(scrollPos, 0);
		// Centers the line by taking half the indicator width off the tab's midpoint.
		indicator.indicatorLeft = tabView.getLeft()
				+ tabView.getMeasuredWidth() / 2
				- indicator.indicatorWidth / 2;
		indicator.invalidate();
		indicator.refreshIndicator();
	}

}
