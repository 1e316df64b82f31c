package com.fenneLin.resstore;

import java.util.List;

/**
 * Holds the resource store's data types.
 */
public final class ResMeta {

	/**
	 * One skin (type 1), font (2) or reading theme (3) of the resource store, and its state on
	 * this device.
	 */
	public static final class MResInfo {
		public static final int STATE_NONE = 0;
		public static final int STATE_DOWNLOADING = 1;
		public static final int STATE_INSTALLED = 2;
		public static final int STATE_LOCAL = 3;
		public static final int STATE_CANCELLED = 4;

		public int state;
		public int type;
		public int id;
		public int version;
		public String name;
		public String author;
		public String url;
		public String altUrl;
		public String thumbUrl;
		public List<String> images;
		public String cover;
		public String category;
		public String checksum;
	}
}
