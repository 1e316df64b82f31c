/*
 * Callback on the popup content. An item click inside it marks the helper as clicked, closes the
 * dialog and reports the message click, just as the button does; onResult ignores its arguments.
 */
package com.fenneLin.helper;

import android.content.Context;

import com.fenneLin.dialog.DialogBuilder;
import com.fenneLin.views.FragmentCallback;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class PopupCallback implements FragmentCallback {

	final PushHelper helper;
	private final DialogBuilder dialog;
	private final Context context;
	private final UMessage msg;

	PopupCallback(PushHelper helper, DialogBuilder dialog, Context context, UMessage msg) {
		this.helper = helper;
		this.dialog = dialog;
		this.context = context;
		this.msg = msg;
	}

	public final void onResult(Object result, Object extra) {
	}

	public final void onItemClick() {
		// Flag first, so that the dismiss listener triggered by the close skips the dismissal
		// report.
		helper.clicked = true;
		dialog.getDialog().dismiss();
		UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg); 
	}
}
