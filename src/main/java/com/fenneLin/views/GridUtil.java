/*
 * Gives a grid an 8dp gap between cells and around its edges, and a transparent selector and cache
 * colour hint.
 */
package com.fenneLin.views;

import android.graphics.Color;
import android.widget.GridView;

import com.fenneLin.util.DisplayUtil;

/**
 * The look shared by the app's grids.
 */
public final class GridUtil {
	public static void applyGridStyle(GridView grid) {
		int gap = DisplayUtil.dpToPx(8.0F);
		grid.setHorizontalSpacing(gap);
		grid.setVerticalSpacing(gap);
		grid.setPadding(gap, gap, gap, gap);
		grid.setSelector(android.R.color.transparent);
		grid.setCacheColorHint(Color.TRANSPARENT);
	}
}
