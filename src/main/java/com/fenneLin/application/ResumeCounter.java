/*
 * Counts resumes up and pauses down across all of the app's activities, so resumed is above zero
 * while any screen is resumed. The other callbacks do nothing.
 */
package com.fenneLin.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's resumed screens, for MyApplication.isForeground.
 */
final class ResumeCounter implements Application.ActivityLifecycleCallbacks {
	int resumed = 0;

	public void onActivityResumed(Activity activity) {
		// When switching screens, the old one pauses before the new one resumes, so the count
		// briefly reads 0.
		resumed++;
	}

	public void onActivityPaused(Activity activity) {
		resumed--;
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	public void onActivityStarted(Activity activity) {
	}

	public void onActivityStopped(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityDestroyed(Activity activity) {
	}
}
