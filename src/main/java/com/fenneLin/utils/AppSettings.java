package com.fenneLin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenneLin.application.MyApplication;

/**
 * Settings the app is built with (the manifest's meta-data).
 */
public final class AppSettings {
	/** The manifest's meta-data APP_ID; -1 when the build sets none. */
	public static int getAppId() {
		Context context = MyApplication.getContext();
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? -1 : meta.getInt("APP_ID", -1);
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}
}
