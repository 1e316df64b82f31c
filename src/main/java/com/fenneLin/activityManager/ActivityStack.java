package com.fenneLin.activityManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The app's live screens, oldest first: a BaseActivity joins on create and leaves on destroy.
 */
public final class ActivityStack {
	static final ArrayList<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	/**
	 * The newest screen, or null when none is live.
	 */
	public static Activity getCurrentActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public static void startActivityForResult(Intent intent, int requestCode) {
		getCurrentActivity().startActivityForResult(intent, requestCode);
	}

	/**
	 * Starts the screen of the given class from the newest screen, with the bundle as extras.
	 */
	public static void launch(Class<?> cls, Bundle bundle) {
		Activity current = getCurrentActivity();
		Intent intent = new Intent(current, cls);
		intent.putExtras(bundle);
		current.startActivity(intent);
	}

	/**
	 * Drops the screens that are finishing.
	 */
	public static void flush() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
	}

	/**
	 * The newest live screen of the given class, or null.
	 */
	public static Activity findActivity(Class<?> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass() == cls) {
				return activities.get(i);
			}
		}
		return null;
	}
}
