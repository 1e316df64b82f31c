/*
 * Handles the join button of the pending style dialog: it opens the style's first ad when there is
 * one, otherwise the style itself, passing Integer.MAX_VALUE to either call.
 */
package com.fenneLin.helper;

import android.app.Activity;

import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.dialog.DialogCallback;
import com.fenneLin.views.BookStoreStyleBaseFragment;

final class StyleBuyCallback implements DialogCallback {
	
	StyleBuyCallback(CommentPrompt owner, BookMeta.MBookStoreStyle style, Activity activity) {
		this.owner = owner;
		this.style = style;
		this.activity = activity;
	}

	final CommentPrompt owner;
	
	private final BookMeta.MBookStoreStyle style;
	
	private final Activity activity;

	@Override
	public void onButtonClick(int btnIdx) {
		// A null or empty ad list falls through to openStyle.
		if (style.ad != null && style.ad.size() > 0) {
			BookStoreStyleBaseFragment.openAd(activity, style.ad.get(0), Integer.MAX_VALUE);
		}
		else {
			BookStoreStyleBaseFragment.openStyle(activity, style, Integer.MAX_VALUE);
		}
	}
}
