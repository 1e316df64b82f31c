/*
 * Lets the style view inside the pending style dialog close that dialog through onCancel, while
 * anything passed to onResult is ignored.
 */
package com.fenneLin.helper;

import com.fenneLin.dialog.DialogBuilder;
import com.fenneLin.views.FragmentCallback;

final class StyleFragmentCallback implements FragmentCallback
{

	StyleFragmentCallback(CommentPrompt owner, DialogBuilder db) {
		this.owner = owner;
		this.dlg = db;
	}
	
	final CommentPrompt owner;
	
	private final DialogBuilder dlg;

	@Override
	public void onResult(Object bean, Object arg) {
	}

	@Override
	public void onCancel() {
		dlg.getDialog().dismiss();
	}
}
