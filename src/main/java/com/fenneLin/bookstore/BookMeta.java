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

	/**
	 * A chapter of a book as a chapter page lists it: its place, title, where its content is and
	 * the keys of that content.
	 */
	public static final class MBookContent {
		/** The chapter's place in the book, from 0. */
		public int index;
		public String title;
		public String url;
		/** The source the content comes from: -1 the store (JSON answers), others encrypted bodies. */
		public int origin;
		public String key;
		public String secret;
	}
}
