/*
 * Base text tab for TabPageIndicator_v2. Subclasses override the empty offset, color and reset
 * hooks, and measuring caps the tab's width at the indicator's maxTabWidth.
 */
package com.fenneLin.views;

import android.content.Context;
import android.widget.TextView;

class BaseTabView extends TextView {
	protected int index;
	
	final TabPageIndicator_v2 indicator;

	public BaseTabView(TabPageIndicator_v2 indicator, Context context) {
		super(context, null, 0);
		this.indicator = indicator;
	}

	/**
	 * set offset to the layout
	 *
	 * @param offset
	 */
	public void setOffset(float offset) {
	}

	public void initColors() {
	}

	public void reset() {
	}

	public int getIndex() {
		return index;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A second measure pass forces an exact width only when a positive cap exists and the
		// first pass went over it, so a maxTabWidth of 0 or less means no cap. For example, with a
		// cap of 200 and a measured width of 260, the tab is remeasured at exactly 200.
		if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}
}
