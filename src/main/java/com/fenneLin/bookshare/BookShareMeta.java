package com.fenneLin.bookshare;

import java.io.Serializable;

/**
 * What the app shares to its book bar (the app's forum).
 */
public class BookShareMeta {
	/** A post for the book bar: the page's title, text, link and image. */
	public static class MBookBarPublishArgs implements Serializable {
		public String title;
		public String desc;
		public String url;
		public String imageUrl;
	}
}
