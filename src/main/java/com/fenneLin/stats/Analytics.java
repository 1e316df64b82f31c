package com.fenneLin.stats;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's usage events in the log.
 */
public final class Analytics {

	public static void onEvent(Context context, String event) {
		Log.i("Analytics", event);
	}
}
