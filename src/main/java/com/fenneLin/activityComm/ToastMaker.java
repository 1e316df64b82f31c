package com.fenneLin.activityComm;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes a toast of a title and a text; a duration above 2000 ms gives Toast.LENGTH_LONG.
 */
public final class ToastMaker {
	public static Toast makeToast(Context context, String title, String text, int durationMs) {
		return Toast.makeText(context, title + "\n" + text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}
}
