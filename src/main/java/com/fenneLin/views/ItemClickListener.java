package com.fenneLin.views;

import android.app.Activity;
import android.view.View;

/**
 * A click on a BookStoreStyleBaseFragment (whole-clickable) or on one of its rows: opens the
 * item and tells the fragment's callback.
 */
final class ItemClickListener implements View.OnClickListener {
	final BookStoreStyleBaseFragment owner;

	ItemClickListener(BookStoreStyleBaseFragment owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		if (v == owner)
			BookStoreStyleBaseFragment.openStyle((Activity) owner.getContext(), owner.style, owner.position);
		else
			owner.performChildClick(v);
		if (owner.callback != null)
			owner.callback.onItemClick();
	}
}
