/*
 * Click handler for a pager arrow. It moves the ViewPager one page toward the arrow's position,
 * treating the pages as wrapping around the pager's child count.
 */
package com.fenneLin.views;

import android.view.View;

final class PagerArrowClickListener implements View.OnClickListener {

	final ViewPagerIndicator indicator;
	
	private final int position;

	PagerArrowClickListener(ViewPagerIndicator indicator, int position) {
		this.indicator = indicator;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		if (indicator.viewPager == null) {
			return;
		}
		final int currentItem = indicator.viewPager.getCurrentItem();
		final int lastIndex = indicator.viewPager.getChildCount() - 1;
		// The double modulo keeps page in 0..count-1 even when the current item is negative. With
		// 4 children, item -1 gives page 3.
		int page = (currentItem % (lastIndex + 1) + lastIndex + 1) % (lastIndex + 1);
		// With fewer than three children, the arrow's position is used directly as the target
		// page.
		if(lastIndex + 1 < 3)
		{
			indicator.viewPager.setCurrentItem(position, true);
			return;
		}
		// On the last page, position 0 steps forward and any other position steps back. Page 0
		// mirrors this, so arrows at either end wrap around.
		if(page == lastIndex)
		{
			if(position == 0)
				indicator.viewPager.setCurrentItem(currentItem + 1, true);
			else
				indicator.viewPager.setCurrentItem(currentItem - 1, true);
			return;
		}
		if(page == 0)
		{
			if(position == lastIndex)
				indicator.viewPager.setCurrentItem(currentItem - 1, true);
			else
				indicator.viewPager.setCurrentItem(currentItem + 1, true);
			return;
		}
			
		// On middle pages the direction comes from comparing the arrow position with the
		// indicator's currentIndex, and an equal position does nothing.
		if ( position < indicator.currentIndex )
			indicator.viewPager.setCurrentItem(currentItem - 1, true);
		else if ( position > indicator.currentIndex )
			indicator.viewPager.setCurrentItem(currentItem + 1, true);
	}

}
