package com.fenneLin.tools;

import android.util.Log;

public final class Logger {
	public static void log(String msg) {
		Log.d("fenneLin", msg);
	}
}
