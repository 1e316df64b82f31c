/*
 * Builds one square mark per page of the pager's adapter and registers itself as the pager's
 * page-change listener, so the marks follow page changes: the selected page's mark is white and
 * the rest gray. setViewPager needs the pager's adapter set first, because it reads the page count
 * from it. It removes any old marks before adding new ones. Tapping a mark hands its index to a
 * PagerArrowClickListener, and currentIndex keeps the last selected position.
 */
package com.fenneLin.views;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** Row of clickable marks, one per page of a ViewPager, the current page's mark highlighted. */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	ViewPager viewPager;
	int currentIndex;

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		removeAllViews();
		// Converts 8 dp to pixels. For example, a density of 2 gives 16 px square marks with 8 px
		// margins on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			View mark = new View(getContext());
			mark.setOnClickListener(new PagerArrowClickListener(this, i));
			LayoutParams params = new LayoutParams(size, size);
			params.leftMargin = params.rightMargin = size / 2;
			addView(mark, params);
		}
		// Paints the marks for the page already showing, since the pager sends no selection event
		// for that page.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	/**
	 * Scroll progress is ignored, so the highlight moves only when a page is selected.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
