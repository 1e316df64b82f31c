package com.fenneLin.util;

import android.os.Environment;

/**
 * File path helpers and the storage root the app keeps its folders under.
 */
public final class PathUtil {
	public static String sdcardPath = Environment.getExternalStorageDirectory().getPath();

	/**
	 * Splits a file path into its folder and its file name; a path without a slash has an empty
	 * folder.
	 */
	public static String[] splitPath(String path) {
		int i = path.lastIndexOf('/');
		return new String[] { path.substring(0, i + 1), path.substring(i + 1) };
	}
}
