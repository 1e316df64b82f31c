/*
 * Handles the buttons of the periodic comment dialog: any button closes the dialog and sets the
 * click flag, so CommentDismissListener then opens the comment page.
 */
package com.fenneLin.helper;

import com.fenneLin.dialog.DialogBuilder;
import com.fenneLin.dialog.DialogCallback;

final class CommentDialogCallback implements DialogCallback {
	final CommentPrompt owner;
	
	CommentDialogCallback(CommentPrompt owner, DialogBuilder db) {
		this.owner = owner;
		this.commentDlg = db;
	}
	
	private final DialogBuilder commentDlg;
	@Override
	public void onButtonClick(int btnIdx) {
		commentDlg.getDialog().dismiss();
		owner.commentClicked = true;
	}
	
}
