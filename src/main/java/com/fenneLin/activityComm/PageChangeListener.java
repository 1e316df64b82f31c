/*
 * Passes each newly selected page index to ExtraReader, storing it as currentPage and moving the
 * indicator; the scroll callbacks do nothing.
 */
package com.fenneLin.activityComm;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Keeps ExtraReader's current page and its indicator in step with the pager.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final ExtraReader owner;

	PageChangeListener(ExtraReader owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.currentPage = position;
		// A hidden indicator is left as it is; only currentPage changes.
		if (owner.indicator.getVisibility() == View.VISIBLE) {
			owner.indicator.setCurrentPage(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
