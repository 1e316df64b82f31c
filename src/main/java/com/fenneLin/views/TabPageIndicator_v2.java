/*
 * Builds one GradientTabView per pager page inside a horizontal LinearLayout and keeps three
 * things in step with paging: each tab's gradient offset, the triangle mark under the tabs, and
 * the scroll position. onPageScrolled stores the page and fraction that refreshIndicator uses to
 * place the mark, onLayout places it again once the tabs have sizes, and dispatchDraw paints it
 * after the children so it sits on top of them. onPageSelected selects the new tab and posts a
 * scroll toward it.
 */
package com.fenneLin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Scrolling strip of gradient tabs, one per page title of a ViewPager, with a mark under the
 * current tab that follows the paging.
 */
public class TabPageIndicator_v2 extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	int maxTabWidth;
	int normalColor = Color.GRAY;
	int selectedColor = Color.RED;
	final LinearLayout tabLayout;
	int indicatorLeft;
	int indicatorWidth;
	private final int indicatorHeight;
	private final TriangleDrawable indicatorMark = new TriangleDrawable();
	ViewPager viewPager;
	OnTabClickListener tabClickListener;
	private int currentPosition;
	private float pageOffset;

	public TabPageIndicator_v2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout);
		// The mark is 16dp wide and 8dp high; at density 3 that is 48 by 24 pixels.
		float density = getResources().getDisplayMetrics().density;
		indicatorWidth = (int) (16 * density);
		indicatorHeight = (int) (8 * density);
		// Bounds stay at the origin; dispatchDraw moves the canvas to place the mark instead of
		// changing the bounds.
		indicatorMark.setBounds(0, 0, indicatorWidth, indicatorHeight);
		indicatorMark.setColor(selectedColor);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		TabV2ClickListener clickListener = new TabV2ClickListener(this);
		for (int i = 0; i < adapter.getCount(); i++) {
			GradientTabView tab = new GradientTabView(this, getContext());
			tab.index = i;
			tab.setText(adapter.getPageTitle(i));
			tab.updateText();
			tab.setOnClickListener(clickListener);
			tabLayout.addView(tab);
		}
		// Taken from the pager, since onPageScrolled has not yet run to set it.
		currentPosition = pager.getCurrentItem();
		selectTab(currentPosition);
		// Posted to the view's message queue, so it runs after setViewPager has returned rather
		// than during it.
		post(new TabLayoutRunnable(this));
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		tabClickListener = listener;
	}

	/**
	 * Puts the mark under the current tab, moved toward the next tab by the paging offset.
	 */
	void refreshIndicator() {
		View tab = tabLayout.getChildAt(currentPosition);
		// No tab at the position (no tabs yet or a stale index) leaves the mark where it was.
		if (tab == null) {
			return;
		}
		float center = tab.getLeft() + tab.getWidth() / 2f;
		View next = tabLayout.getChildAt(currentPosition + 1);
		if (next != null) {
			// Moves the centre toward the next tab by the paging fraction: from a tab centred at
			// 100 toward one centred at 300 with pageOffset 0.5, the centre is 100 + 200 × 0.5 =
			// 200.
			center += (next.getLeft() + next.getWidth() / 2f - center) * pageOffset;
		}
		// The left edge of the mark, so its middle sits on the centre: with a 48px mark and centre
		// 200, indicatorLeft is 176.
		indicatorLeft = (int) center - indicatorWidth / 2;
		// Only a redraw is needed, as the mark is painted in dispatchDraw rather than being a
		// child view.
		invalidate();
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			BaseTabView tab = (BaseTabView) tabLayout.getChildAt(i);
			// Each tab is reset as well as reselected, the same call onPageScrolled makes for tabs
			// outside the pair being paged.
			tab.setSelected(i == position);
			tab.reset();
		}
	}

	/**
	 * On a 1080px strip a tab may be at most 540px wide.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A tab may take at most half of the strip.
		maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs after the children have their positions, so the mark's centre is computed from real
		// tab bounds.
		refreshIndicator();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		canvas.save();
		// Puts the mark's top-left at indicatorLeft and at the bottom edge less its height; save
		// and restore keep this shift out of later drawing.
		canvas.translate(indicatorLeft, getHeight() - indicatorHeight);
		indicatorMark.draw(canvas);
		canvas.restore();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Stored for refreshIndicator, which also runs from onLayout and must use the last paging
		// state.
		currentPosition = position;
		pageOffset = positionOffset;
		// The leaving tab fades out from the left while the next one fills in from the left.
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			BaseTabView tab = (BaseTabView) tabLayout.getChildAt(i);
			if (i == position) {
				// At 30% of the way to the next page the leaving tab gets -0.3 and the next tab
				// +0.3; every other tab is reset, so a fast swipe leaves no tab partly drawn.
				tab.setOffset(-positionOffset);
			} else if (i == position + 1) {
				tab.setOffset(positionOffset);
			} else {
				tab.reset();
			}
		}
		refreshIndicator();
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		// The tab view is handed over directly, and the scroll toward it runs later from the
		// message queue.
		post(new TabScrollRunnable(this, tabLayout.getChildAt(position)));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
