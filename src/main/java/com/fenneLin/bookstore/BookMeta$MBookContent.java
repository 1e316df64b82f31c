package com.fenneLin.bookstore;

/**
 * A chapter of a book as a chapter page lists it: its place, title, where its content is and the
 * keys of that content.
 */
public class BookMeta$MBookContent {
	/** The chapter's place in the book, from 0. */
	public int index;
	public String title;
	public String url;
	/** The source the content comes from: -1 the store (JSON answers), others encrypted bodies. */
	public int origin;
	public String key;
	public String secret;
}
