/*
 * Builds one TabTextView per adapter page, titled by getPageTitle, and keeps the selected tab in
 * step with the pager through onPageSelected. Every tab shares one TabClickListener. setViewPager
 * needs the pager's adapter set first, as it reads the count and titles from it.
 */
package com.fenneLin.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Row of text tabs, one per page title of a ViewPager, marking the selected page. */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	int maxTabWidth;
	ViewPager viewPager;
	int selectedIndex;
	OnTabReselectListener tabReselectListener;
	OnTabSelectListener tabSelectListener;
	private final TabClickListener tabClickListener = new TabClickListener(this);
	/**
	 * The selected state comes first because a ColorStateList uses the first matching state set;
	 * the empty set matches any state, so unselected tabs fall back to gray.
	 */
	private final ColorStateList tabColors = new ColorStateList(
			new int[][] { { android.R.attr.state_selected }, {} }, new int[] { Color.RED, Color.GRAY });

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// Uses the adapter's count at this moment; pages added later get no tab until setViewPager
		// runs again.
		for (int i = 0; i < adapter.getCount(); i++) {
			TabTextView tab = new TabTextView(getContext(), i);
			tab.indicator = this;
			tab.setText(adapter.getPageTitle(i));
			tab.setTextColor(tabColors);
			tab.setOnClickListener(tabClickListener);
			addView(tab);
		}
		// Marks the starting page, since the pager reports only later selections.
		setCurrentTab(pager.getCurrentItem());
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		tabSelectListener = listener;
	}

	public void setOnTabReselectListener(OnTabReselectListener listener) {
		tabReselectListener = listener;
	}

	/**
	 * Only sets the selected state of each tab; it neither moves the pager nor calls the select
	 * listeners.
	 */
	public void setCurrentTab(int index) {
		selectedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	/**
	 * With 4 tabs on a 1080px row each tab is capped at 270px; an empty row gets 0 instead of
	 * dividing by zero.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The row does not scroll, so each tab gets at most an equal share of the width.
		maxTabWidth = getChildCount() > 0 ? MeasureSpec.getSize(widthMeasureSpec) / getChildCount() : 0;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentTab(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
