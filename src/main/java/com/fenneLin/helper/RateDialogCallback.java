/*
 * Handles the feature-unlock dialog buttons: it closes the dialog; button 0 always counts as a
 * comment click, and other buttons count only outside the re-comment variant.
 */
package com.fenneLin.helper;

import com.fenneLin.dialog.DialogBuilder;
import com.fenneLin.dialog.DialogCallback;

final class RateDialogCallback implements DialogCallback {
	final CommentPrompt owner;
	
	RateDialogCallback(CommentPrompt owner, DialogBuilder db) {
		this.owner = owner;
		this.mRateDlg = db;
	}
	
	private final DialogBuilder mRateDlg;
	@Override
	public void onButtonClick(int btnIdx) {
		mRateDlg.getDialog().dismiss();
		if (btnIdx == 0)
			owner.commentClicked = true;
		else if (!owner.recentlyCommented)
			owner.commentClicked = true;
	}
}
