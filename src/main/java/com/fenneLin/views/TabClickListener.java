/*
 * Click handler for TabPageIndicator tabs. It reads the tapped tab's index and moves the ViewPager
 * there when one is attached. It then compares that index with the previous one to tell a reselect
 * from a new selection.
 */
package com.fenneLin.views;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

	final TabPageIndicator indicator;

	TabClickListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}
	
	@Override
	public void onClick(View v) {
		final int newSelectedIndex = ((TabTextView) v).getIndex();
		final int oldSelectedIndex;
		// The old index comes from the pager when there is one, and from the indicator's
		// selectedIndex otherwise. It is read before setCurrentItem changes the pager.
		if (this.indicator.viewPager != null) {
			oldSelectedIndex = this.indicator.viewPager.getCurrentItem();
			this.indicator.viewPager.setCurrentItem(newSelectedIndex);
		}
		else
		{
			oldSelectedIndex = this.indicator.selectedIndex;
		}
		// The same index fires only the reselect listener. A different index updates the indicator
		// first and then fires the select listener.
		if (oldSelectedIndex == newSelectedIndex) {
			if (this.indicator.tabReselectListener != null)
			{
				this.indicator.tabReselectListener.onTabReselected();
			}
		}
		else {
			this.indicator.setCurrentTab(newSelectedIndex);
			if (this.indicator.tabSelectListener != null)
			{
				this.indicator.tabSelectListener.onTabSelected(newSelectedIndex);
			}
		}
	}

}
