package com.fenneLin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view under a zoomable header (headerContainer holding headerView, zoomHeight high): the
 * header follows the scroll down to minHeight and grows while the view is pulled past its top.
 * paddingAtBottom picks the side the container is shortened on; its padding must set its height
 * (a LinearLayout does, a FrameLayout drops negative padding).
 */
public class ZoomOverScrollView extends ScrollView {

	public View headerContainer;
	public View headerView;
	public int zoomHeight;
	public int minHeight;
	public boolean paddingAtBottom;
	/** Header height for the scroll position, kept by the top listener. */
	int currentHeight;
	private final OnTopScrollListener topScrollListener = new ZoomTopScrollListener(this);
	private final OnBottomScrollListener bottomScrollListener = new ZoomBottomScrollListener(this);

	public ZoomOverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Lets the view be pulled (and spring back) up to zoomHeight past its ends. */
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, zoomHeight, isTouchEvent);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The bottom listener hears the pull past the top, 0 when none, and also brings a header that
		// the top listener left at minHeight back to the height for the scroll.
		topScrollListener.onScrollChanged(t < 0 ? 0 : t);
		bottomScrollListener.onScrollChanged(t < 0 ? t : 0);
	}

	/** Collapses the header to minHeight; height is the smaller one the scroll asks for. */
	void shrinkHeader(int height) {
		if (headerContainer.getHeight() != minHeight) {
			if (paddingAtBottom)
				headerContainer.setPadding(0, 0, 0, minHeight - zoomHeight);
			else
				headerContainer.setPadding(0, minHeight - zoomHeight, 0, 0);
			headerContainer.invalidate();
		}
	}
}
