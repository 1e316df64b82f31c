/*
 * Runs on the main thread for each custom push message. It reports the message click at once, then
 * shows the style popup on the current activity only when the app is not in the foreground. The
 * helper is reached through the posting handler's field.
 */
package com.fenneLin.helper;

import android.content.Context;

import com.fenneLin.activityManager.ActivityStack;
import com.fenneLin.application.MyApplication;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

final class PushMessageTask implements Runnable {

	final PushMessageHandler handler;
	private final Context context;
	private final UMessage msg;

	PushMessageTask(PushMessageHandler handler, Context context, UMessage msg) {
		this.handler = handler;
		this.context = context;
		this.msg = msg;
	}

	public final void run() {
		UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg); 
		boolean isForeground = MyApplication.getInstance().isForeground();
		if (!isForeground) {
			PushHelper helper = handler.helper;
			helper.showStylePopup(ActivityStack.getCurrentActivity(), msg);
		}
	}
}
