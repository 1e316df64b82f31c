package com.fenneLin.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.fenneLin.application.MyApplication;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * The skin in use: its name and theme colours, and the drawables handed out under it. A skin file
 * (.isk) is a properties text with skin_version and colors (comma-separated #AARRGGBB).
 */
public final class ThemeManager {
	/** Oldest skin file version this app can read. */
	public static final int SKIN_VERSION = 1;
	private static final int[] DEFAULT_COLORS = { 0xFFFFFFFF, 0xFF333333, 0xFF666666, 0xFF999999, 0xFFE0533A };
	private static ThemeManager current;

	public static final class ThemeColor {
		public int iValue;
	}

	public final String name;
	public final ThemeColor[] colors;

	private ThemeManager(String name, int[] values) {
		this.name = name;
		this.colors = new ThemeColor[values.length];
		for (int i = 0; i < values.length; i++) {
			colors[i] = new ThemeColor();
			colors[i].iValue = values[i];
		}
	}

	public static ThemeManager getInstance() {
		if (current == null) {
			current = new ThemeManager("reservename", DEFAULT_COLORS);
		}
		return current;
	}

	public static ThemeManager getCurrentTheme() {
		return getInstance();
	}

	/**
	 * The skin file at path under the given name, or null when it is not a skin this app can read.
	 */
	public static ThemeManager readSkin(String name, String path) {
		try {
			Properties props = new Properties();
			Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
			try {
				props.load(reader);
			} finally {
				reader.close();
			}
			if (Integer.parseInt(props.getProperty("skin_version", "0").trim()) < SKIN_VERSION) {
				return null;
			}
			String[] parts = props.getProperty("colors", "").split(",");
			if (parts.length < DEFAULT_COLORS.length) {
				return null;
			}
			int[] values = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				values[i] = Color.parseColor(parts[i].trim());
			}
			return new ThemeManager(name, values);
		} catch (Exception e) {
			return null;
		}
	}

	/** Makes theme the one handed out; null goes back to the default skin. */
	public static void setCurrentTheme(ThemeManager theme) {
		current = theme;
	}

	public static Drawable getDrawable(int id) {
		return MyApplication.getContext().getResources().getDrawable(id);
	}

	/** The drawable tinted with the theme colour at colorIndex. */
	public static Drawable getDrawable(int id, int colorIndex) {
		Drawable drawable = getDrawable(id).mutate();
		drawable.setColorFilter(getInstance().colors[colorIndex].iValue, PorterDuff.Mode.MULTIPLY);
		return drawable;
	}
}
