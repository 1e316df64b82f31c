package com.fenneLin.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * The system share: the page as text in an ACTION_SEND chooser.
 */
public final class ShareHelper {
	public static void share(Activity activity, String title, String desc, String url, String icoUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + desc + "\n" + url);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	/** The text ends with the app's name. */
	public static void shareWithAppName(Activity activity, String title, String desc, String url, String icoUrl, String appName) {
		share(activity, title, desc, url + "\n（来自" + appName + "）", icoUrl);
	}
}
