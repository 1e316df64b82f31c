/*
 * Looks up a book's name and author in an SQLite catalog file stored in the book's own folder.
 * queryBookInfo keeps at most one catalog open in the passed instance and reopens only when the
 * folder changes, so reusing one instance for books in the same folder avoids reopening the file.
 * hasCatalogTable rejects files without CATALOG_TABLE, and fetchBookInfo runs the lookup. Call
 * close when the lookups are done.
 */
package com.fenneLin.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenneLin.application.MyApplication;
import com.fenneLin.util.PathUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class CatalogDatabase {

	private SQLiteDatabase database;
	private String currentPath = "";

	public static Map<String, Object> queryBookInfo(CatalogDatabase catalog,
			String bookPath, String bookId) {
		// The first part of PathUtil.splitPath is taken as the folder and given a trailing slash,
		// so the comparison below and the file name joined to it line up.
		String path = PathUtil.splitPath(bookPath)[0];
		if (!path.endsWith("/"))
			path += "/";
		// Folder comparison ignores case. currentPath is updated before the open, so a folder
		// whose catalog is missing or lacks the table keeps returning null on later calls until a
		// different folder is queried.
		if (!catalog.currentPath.equalsIgnoreCase(path)) {
			catalog.currentPath = path;
			File catalogPath = new File(path + "com.UCMobile_catalog");
			// Closes the catalog of the previous folder before switching to the new one.
			catalog.closeDatabase();
			if (catalogPath.exists()) {
				catalog.database = MyApplication.getInstance().getApplicationContext()
						.openOrCreateDatabase(path + "com.UCMobile_catalog",
								Context.MODE_PRIVATE, null);
				if (!catalog.hasCatalogTable()) {
					catalog.closeDatabase();
					return null;
				}
			} else
				return null;
		}
		// Reached for the same folder as last time, or after a successful open; a null database
		// means that folder's catalog could not be used.
		if (catalog.database == null) {
			return null;
		} else {
			return catalog.fetchBookInfo(bookId);
		}
	}

	private Map<String, Object> fetchBookInfo(String bookId) {
		Cursor cursor = null;
		Map<String, Object> bookInfo = null;
		try {
			// The id is a bind argument rather than part of the SQL text.
			cursor = database.rawQuery("SELECT novel_name,novel_author FROM CATALOG_TABLE WHERE book_id = ?",
					new String[] { String.valueOf(bookId) });
			// Only the first matching row is read; no match leaves the result null.
			if (cursor.moveToNext()) {
				bookInfo = new HashMap<String, Object>();
				String name = cursor.getString(cursor.getColumnIndex("novel_name"));
				String author = cursor.getString(cursor.getColumnIndex("novel_author"));
				bookInfo.put("novel_name", name);
				bookInfo.put("novel_author", author);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bookInfo;
	}

	/**
	 * Safe to call repeatedly; the field is cleared so the null checks elsewhere see the catalog
	 * as closed.
	 */
	private void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	public static void close(CatalogDatabase catalog) {
		catalog.closeDatabase();
	}

	/**
	 * A row in sqlite_master with that table name means the table exists. Any error counts as no
	 * table.
	 */
	private boolean hasCatalogTable() {
		String sql = "select name from sqlite_master where type='table' and name = 'CATALOG_TABLE'";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
