package com.fenneLin.application;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The manifest's application: starts push and the shutdown monitor, and holds the app's skins.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	public static int versionCode;
	/** The skins ExtraReader lists; loadData refills it when empty. */
	public static List<Map<String, Object>> skinCache = new ArrayList<Map<String, Object>>();

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// owner: app start (versionCode, push, shutdown monitor, foreground tracking)
	}

	public boolean isForeground() {
		throw new UnsupportedOperationException();
	}

	// ---- skins (owner: resource store) ----

	public static void initThemes() {
		throw new UnsupportedOperationException();
	}

	public static boolean applyTheme(String name) {
		throw new UnsupportedOperationException();
	}
}
