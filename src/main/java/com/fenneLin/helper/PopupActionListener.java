/*
 * Handles the button of the push popup built by PushHelper.showStylePopup. It marks the helper as
 * clicked, closes the dialog and reports the click, then forwards the press into the popup
 * content. Whole-clickable styles click the content itself; other styles offer the click to its
 * children.
 */
package com.fenneLin.helper;

import android.content.Context;

import com.fenneLin.dialog.DialogBuilder;
import com.fenneLin.dialog.DialogCallback;
import com.fenneLin.views.BookStoreStyleBaseFragment;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class PopupActionListener implements DialogCallback {

	final PushHelper helper;
	private final DialogBuilder dialog;
	private final Context context;
	private final UMessage msg;
	private final boolean clickable;
	private final BookStoreStyleBaseFragment content;

	PopupActionListener(PushHelper helper, DialogBuilder dialog, Context context,
			UMessage msg, boolean shouldClickable, BookStoreStyleBaseFragment content) {
		this.helper = helper;
		this.dialog = dialog;
		this.context = context;
		this.msg = msg;
		this.clickable = shouldClickable;
		this.content = content;
	}

	public final void onButtonClick(int which) {
		// Set before dismissing, so that PopupDismissListener sees a click and does not also
		// report a dismissal.
		helper.clicked = true;
		dialog.getDialog().dismiss();
		UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg); 
		if(clickable)
			content.performClick();
		else{
			// Let the first child that handles the click consume it.
			for(int i = 0;i < content.getChildCount();i++){
				if(content.performChildClick(content.getChildAt(i))){
					break;
				}
			}
		}
	}
}
