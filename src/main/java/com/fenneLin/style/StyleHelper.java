package com.fenneLin.style;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.views.BookStoreStyleBaseFragment;

/**
 * The book store's style types and the view that shows them.
 */
public final class StyleHelper {
	/** One item: the whole view opens it. */
	public static final int STYLE_ITEM = 1;
	/** A list of items: each row opens its item. */
	public static final int STYLE_LIST = 2;

	public static int getStyleType(BookMeta.MBookStoreStyle style) {
		return style.style;
	}

	public static boolean isSupported(int styleType) {
		return styleType == STYLE_ITEM || styleType == STYLE_LIST;
	}

	/** A style without children has no rows, so the whole view opens it. */
	public static boolean isWholeClickable(int styleType, BookMeta.MBookStoreStyle style) {
		return styleType == STYLE_ITEM || style.children == null || style.children.isEmpty();
	}

	public static View createStyleView(LayoutInflater inflater, int styleType, ViewGroup parent) {
		return new BookStoreStyleBaseFragment(inflater.getContext());
	}
}
