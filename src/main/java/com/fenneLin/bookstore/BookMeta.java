package com.fenneLin.bookstore;

import java.util.List;

/**
 * Holds the book store's data types.
 */
public final class BookMeta {

	/**
	 * One style of the book store: an item (book, topic, page) or a group of them in children.
	 * Parsed from JSON by BookStoreStyleParser.
	 */
	public static final class MBookStoreStyle {
		/** How it is shown; see StyleHelper. */
		public int style;
		public String name;
		public String url;
		public int itemType;
		public int contentType;
		public long id;
		public int labelId;
		public int bookstore;
		public int insertId;
		public int insertType;
		public int subjectId;
		public int subjectType;
		public List<MBookStoreStyle> children;
		public List<MBookStoreStyle> ad;
	}
}
