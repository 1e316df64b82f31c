package com.fenneLin.util;

import com.fenneLin.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The books on the shelf and the state of the synced book, kept in Config.
 */
public final class BookShelfUtil {

	/**
	 * Puts the book synced from the account on the shelf.
	 */
	public static void saveSyncedBook(String image, String name, long id) {
		Config.PutString("synced_book_image", image);
		Config.PutString("synced_book_name", name);
		Config.PutLong("synced_book_id", id);
	}

	public static boolean hasSyncedBook() {
		return Config.ContainKey("synced_book_id");
	}

	/**
	 * The user turns book sync off by setting syspref_book_sync to 0.
	 */
	public static boolean isSyncDisabled() {
		return Config.GetInt("syspref_book_sync", 1) == 0;
	}

	/**
	 * The names of the books on the shelf.
	 */
	public static List<String> getBookNames() {
		List<String> names = new ArrayList<String>();
		if (hasSyncedBook()) {
			names.add(Config.GetString("synced_book_name", ""));
		}
		return names;
	}
}
