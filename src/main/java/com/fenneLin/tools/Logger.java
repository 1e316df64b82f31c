package com.fenneLin.tools;

import android.util.Log;

/** Writes the app's debug messages to the log. */
public final class Logger {
	public static void log(String msg) {
		Log.d("fenneLin", msg);
	}
}
