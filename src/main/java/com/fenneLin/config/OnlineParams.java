package com.fenneLin.config;

/**
 * Settings the server may change. host is where every request the app builds to its server goes.
 */
public final class OnlineParams {
	public static String host = "http://api.reader.example";
	public static int iBatchDownDelay = 500;
	public static boolean iBgBatchDownPayTip = true;
}
