package com.fenneLin.config;

import java.util.List;
import java.util.Map;

/**
 * The app's settings: key/value preferences, reading section flags and the lists of installed
 * skins, reading fonts and reading themes.
 */
public final class Config {

	public static final class ReaderSec {
		public static boolean iFullScreen = false;
	}

	public static final class SystemSec {
		public static boolean iAppFullscreen = false;
	}

	// ---- key/value preferences (owner: app start) ----

	public static long GetLong(String key, long def) {
		throw new UnsupportedOperationException();
	}

	public static void PutLong(String key, long value) {
		throw new UnsupportedOperationException();
	}

	public static int GetInt(String key, int def) {
		throw new UnsupportedOperationException();
	}

	public static void PutInt(String key, int value) {
		throw new UnsupportedOperationException();
	}

	public static String GetString(String key, String def) {
		throw new UnsupportedOperationException();
	}

	public static void PutString(String key, String value) {
		throw new UnsupportedOperationException();
	}

	public static boolean ContainKey(String key) {
		throw new UnsupportedOperationException();
	}

	public static void RemoveKey(String key) {
		throw new UnsupportedOperationException();
	}

	// ---- skins, reading fonts, reading themes (owner: resource store) ----

	public static List<Map<String, Object>> GetReadTtfs() {
		throw new UnsupportedOperationException();
	}

	public static List<Map<String, Object>> GetReadThemes() {
		throw new UnsupportedOperationException();
	}

	public static int GetAppThemes(List<Map<String, Object>> out) {
		throw new UnsupportedOperationException();
	}

	public static Map<String, Object> AddAppTheme(String path, int id, int version) {
		throw new UnsupportedOperationException();
	}

	public static boolean AddReadTtfs(String name, String path) {
		throw new UnsupportedOperationException();
	}

	public static boolean AddCustomTheme(String cover, String category, boolean builtIn, int index, String path,
			String name) {
		throw new UnsupportedOperationException();
	}

	public static boolean DeleteAppThemeByName(String name) {
		throw new UnsupportedOperationException();
	}

	public static int GetSkinIdByName(String name) {
		throw new UnsupportedOperationException();
	}

	public static void AddSkinRecord(String name, int id, int version, String path) {
		throw new UnsupportedOperationException();
	}
}
