/*
 * Converts dp to whole pixels by the system display density, rounded to nearest: 8dp at density 2
 * gives 16.
 */
package com.fenneLin.util;

import android.content.res.Resources;

/**
 * Screen unit conversions.
 */
public final class DisplayUtil {
	public static int dpToPx(float dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
	}
}
