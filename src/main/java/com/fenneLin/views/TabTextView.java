/*
 * Plain text tab for TabPageIndicator. It carries its index and caps its measured width at the
 * indicator's maxTabWidth.
 */
package com.fenneLin.views;

import android.content.Context;
import android.widget.TextView;

final class TabTextView extends TextView {
	
	/**
	 * The constructor does not set indicator, so it must be assigned before the first measure,
	 * because onMeasure reads it.
	 */
	TabPageIndicator indicator;
	
	private int index;
	
	public final int getIndex() {
		return index;
	}
	
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The tab is remeasured at exactly maxTabWidth only when a positive cap is exceeded.
		if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY),
					heightMeasureSpec);
		}
	}

	TabTextView(Context context, int index) {
		super(context);
		this.index = index;
	}
}
