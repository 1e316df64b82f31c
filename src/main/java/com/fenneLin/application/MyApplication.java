package com.fenneLin.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fenneLin.activityManager.ActivityStack;
import com.fenneLin.activityManager.BaseActivity;
import com.fenneLin.config.Config;
import com.fenneLin.helper.PushHelper;
import com.fenneLin.helper.ShutdownMonitor;
import com.fenneLin.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The manifest's application: starts push and the shutdown monitor, holds the app's skins and
 * brings back the skin in use.
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private final ResumeCounter resumeCounter = new ResumeCounter();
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
		registerActivityLifecycleCallbacks(resumeCounter);
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PushHelper.getInstance().setupPushHandlers(this);
		PushHelper.getInstance().registerPush(this);
		ShutdownMonitor.getInstance().registerShutdownReceiver();
		initThemes();
		applyTheme(Config.GetString("skin_in_use", "reservename"));
	}

	/**
	 * True while one of the app's screens is resumed.
	 */
	public boolean isForeground() {
		return resumeCounter.resumed > 0;
	}

	// ---- skins ----

	/** Reloads the installed skins into skinCache. */
	public static void initThemes() {
		skinCache.clear();
		Config.GetAppThemes(skinCache);
	}

	/**
	 * Makes the skin of that name in skinCache ("reservename": the default) the one ThemeManager
	 * hands out, now and after the next start, and re-skins the current screen; false when it is
	 * not there or its file is no readable skin.
	 */
	public static boolean applyTheme(String name) {
		ThemeManager theme = null;
		if (!"reservename".equals(name)) {
			for (Map<String, Object> skin : skinCache) {
				if (name.equalsIgnoreCase((String) skin.get("name"))) {
					theme = ThemeManager.readSkin(name, (String) skin.get("path"));
				}
			}
			if (theme == null) {
				return false;
			}
		}
		ThemeManager.setCurrentTheme(theme);
		Config.PutString("skin_in_use", name);
		Activity current = ActivityStack.getCurrentActivity();
		if (current instanceof BaseActivity) {
			((BaseActivity) current).applySkin();
		}
		return true;
	}
}
