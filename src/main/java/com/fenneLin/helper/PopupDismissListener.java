/*
 * Reports the push message as dismissed when the popup closes without a click. The helper's
 * clicked flag is reset by showStylePopup and set by both click paths before they close the
 * dialog.
 */
package com.fenneLin.helper;

import android.content.Context;
import android.content.DialogInterface;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class PopupDismissListener implements DialogInterface.OnDismissListener {

	final PushHelper helper;
	private final Context context;
	private final UMessage msg;

	PopupDismissListener(PushHelper helper, Context context, UMessage msg) {
		this.helper = helper;
		this.context = context;
		this.msg = msg;
	}
	public final void onDismiss(DialogInterface dialog) {
		if(helper.clicked == false)
			UTrack.getInstance(context.getApplicationContext()).trackMsgDismissed(msg); 
	}

}
