/*
 * Click handler for TabPageIndicator_v2 tabs. It always moves the ViewPager to the tapped tab, and
 * when that tab was already current it reports the tap to tabClickListener.
 */
package com.fenneLin.views;

import android.view.View;

final class TabV2ClickListener implements View.OnClickListener {

	final TabPageIndicator_v2 indicator;

	TabV2ClickListener(TabPageIndicator_v2 indicator) {
		this.indicator = indicator;
	}
	
	@Override
	public void onClick(View v) {
		BaseTabView view = (BaseTabView) v;
		// viewPager is used without a null check. The current item is read before setCurrentItem
		// changes it.
		final int currentIndex = indicator.viewPager.getCurrentItem();
		final int index = view.getIndex();
		indicator.viewPager.setCurrentItem(index);
		if(currentIndex == index && indicator.tabClickListener != null)
		{
			indicator.tabClickListener.onTabClicked(index);
		}
	}
}
