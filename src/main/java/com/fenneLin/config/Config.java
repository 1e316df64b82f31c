/*
 * Keeps the app's settings in the private SharedPreferences file "config", where each Put commits
 * its own change. Skins, reading fonts and reading themes are each stored as one JSON-array string
 * under "res_skins", "res_ttfs" or "res_themes". readList and writeList convert between that
 * string and a list of maps. putEntry replaces an entry with the same name (case-insensitive) or
 * appends a new one. The skin list that callers see always starts with a default entry that is
 * never stored.
 */
package com.fenneLin.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenneLin.application.MyApplication;
import com.fenneLin.util.ThemeManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

	/**
	 * Book settings: how many chapters a chapter page asked from the server holds.
	 */
	public static final class BookSec {
		public static int iBookContentPageSize = 50;
	}

	// ---- key/value preferences ----

	private static SharedPreferences prefs() {
		// Every getter and putter fetches the preferences through the application context, so they
		// work without an Activity.
		return MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static long GetLong(String key, long def) {
		return prefs().getLong(key, def);
	}

	public static void PutLong(String key, long value) {
		// commit() writes synchronously and blocks until the value is saved.
		prefs().edit().putLong(key, value).commit();
	}

	public static int GetInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	public static void PutInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static String GetString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static void PutString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static boolean ContainKey(String key) {
		return prefs().contains(key);
	}

	public static void RemoveKey(String key) {
		prefs().edit().remove(key).commit();
	}

	// ---- skins, reading fonts, reading themes ----
	// Each list is kept as a JSON array of its entries' maps under its key.

	public static List<Map<String, Object>> GetReadTtfs() {
		return readList("res_ttfs");
	}

	public static List<Map<String, Object>> GetReadThemes() {
		return readList("res_themes");
	}

	/**
	 * Adds the default skin, then the installed ones, to out; returns the index of the skin in use.
	 */
	public static int GetAppThemes(List<Map<String, Object>> out) {
		Map<String, Object> defaultSkin = new HashMap<String, Object>();
		defaultSkin.put("name", "默认皮肤");
		defaultSkin.put("thumb", "");
		defaultSkin.put("path", "");
		List<Map<String, Object>> skins = readList("res_skins");
		// The default skin is inserted only in memory at index 0, so stored skins shift by one;
		// with two installed skins, out holds three entries and the second installed skin is at
		// index 2.
		skins.add(0, defaultSkin);
		out.addAll(skins);
		// The current theme's name is compared case-insensitively; no match falls back to 0, the
		// default skin.
		int index = indexOf(skins, ThemeManager.getCurrentTheme().name);
		return index < 0 ? 0 : index;
	}

	/**
	 * Installs the skin file at path under its file name; null when it is not a skin this app can
	 * read.
	 */
	public static Map<String, Object> AddAppTheme(String path, int id, int version) {
		String name = new File(path).getName();
		// Drops the extension: "night.skin" becomes "night". A file name without '.' makes
		// lastIndexOf return -1 and substring throw.
		name = name.substring(0, name.lastIndexOf('.'));
		// readSkin must accept the file before anything is written; a null from it stores nothing.
		if (ThemeManager.readSkin(name, path) == null) {
			return null;
		}
		Map<String, Object> skin = skinEntry(name, id, version, path);
		putEntry("res_skins", skin);
		return skin;
	}

	public static boolean AddReadTtfs(String name, String path) {
		// Only an existing regular file is recorded; otherwise the method returns false and the
		// list is unchanged.
		if (!new File(path).isFile()) {
			return false;
		}
		Map<String, Object> ttf = new HashMap<String, Object>();
		ttf.put("name", name);
		ttf.put("path", path);
		putEntry("res_ttfs", ttf);
		return true;
	}

	public static boolean AddCustomTheme(String cover, String category, boolean builtIn, int index, String path,
			String name) {
		if (!new File(path).isFile()) {
			return false;
		}
		Map<String, Object> theme = new HashMap<String, Object>();
		theme.put("name", name);
		theme.put("path", path);
		theme.put("cover", cover);
		theme.put("category", category);
		theme.put("builtIn", builtIn);
		theme.put("index", index);
		putEntry("res_themes", theme);
		return true;
	}

	public static boolean DeleteAppThemeByName(String name) {
		List<Map<String, Object>> skins = readList("res_skins");
		// The default skin is not in the stored list, so it can never be found or deleted here.
		int i = indexOf(skins, name);
		if (i < 0) {
			return false;
		}
		skins.remove(i);
		writeList("res_skins", skins);
		return true;
	}

	/** The installed skin's id, 0 when the name is unknown. */
	public static int GetSkinIdByName(String name) {
		List<Map<String, Object>> skins = readList("res_skins");
		int i = indexOf(skins, name);
		// Values come back from org.json as some Number type, so the code casts to Number rather
		// than Integer.
		return i < 0 ? 0 : ((Number) skins.get(i).get("id")).intValue();
	}

	public static void AddSkinRecord(String name, int id, int version, String path) {
		putEntry("res_skins", skinEntry(name, id, version, path));
	}

	private static Map<String, Object> skinEntry(String name, int id, int version, String path) {
		Map<String, Object> skin = new HashMap<String, Object>();
		skin.put("name", name);
		skin.put("thumb", "");
		skin.put("path", path);
		skin.put("id", id);
		skin.put("version", version);
		return skin;
	}

	private static int indexOf(List<Map<String, Object>> list, String name) {
		for (int i = 0; i < list.size(); i++) {
			// An entry without a "name" yields null, which equalsIgnoreCase treats as no match.
			if (name.equalsIgnoreCase((String) list.get(i).get("name"))) {
				return i;
			}
		}
		return -1;
	}

	/** Replaces the entry of the same name, or adds it. */
	private static void putEntry(String key, Map<String, Object> entry) {
		// The whole list is read, changed in memory and written back as one string, so an update
		// costs a full parse and serialisation.
		List<Map<String, Object>> list = readList(key);
		int i = indexOf(list, (String) entry.get("name"));
		if (i >= 0) {
			list.set(i, entry);
		} else {
			list.add(entry);
		}
		writeList(key, list);
	}

	private static List<Map<String, Object>> readList(String key) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			// An absent key reads as "[]", giving an empty list.
			JSONArray array = new JSONArray(GetString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				Iterator<String> names = object.keys();
				while (names.hasNext()) {
					String name = names.next();
					map.put(name, object.get(name));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private static void writeList(String key, List<Map<String, Object>> list) {
		JSONArray array = new JSONArray();
		for (Map<String, Object> map : list) {
			// Each map becomes a JSON object, so values come back from readList as their JSON
			// types.
			array.put(new JSONObject(map));
		}
		PutString(key, array.toString());
	}
}
