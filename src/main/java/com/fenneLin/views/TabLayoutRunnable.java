/*
 * After layout, places the indicator line centered under the first tab, then refreshes the
 * indicator.
 */
package com.fenneLin.views;

final class TabLayoutRunnable implements Runnable {

	final TabPageIndicator_v2 indicator;

	TabLayoutRunnable(TabPageIndicator_v2 indicator) {
		this.indicator = indicator;
	}
	
	@Override
	public void run() {
		if(indicator.tabLayout.getChildAt(0) != null) {
			// For example, a first tab at left 0 with width 120 and an indicator width of 40 give
			// indicatorLeft = 0 + 60 - 20 = 40.
			indicator.indicatorLeft = indicator.tabLayout.getChildAt(0).getLeft()
					+ indicator.tabLayout.getChildAt(0).getMeasuredWidth() / 2
					- indicator.indicatorWidth / 2;
			indicator.invalidate();
		}

		// This runs even when the strip has no tabs.
		indicator.refreshIndicator();
	}
}
