/*
 * Holds tag text ordered shortest first, with tags of equal length ordered by String.compareTo.
 */
package com.fenneLin.views;

final class TagItem implements Comparable<Object>{

	public String text;

	public TagItem(String text) {
		this.text = text;
	}

	@Override
	public final int compareTo(Object another) {
		TagItem item = (TagItem) another;
		// A null item or null text puts this item after the other. For example, "ab" against "abc"
		// gives -1, and "b" against "a" falls through to string order and gives a positive result.
		if (item == null || item.text == null
				|| text.length() > item.text.length()) {
			return 1;
		} else if (text.length() < item.text.length()) {
			return -1;
		}
		return text.compareTo(item.text);
	}
}
