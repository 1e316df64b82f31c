/*
 * Handles incoming Umeng push messages. Custom messages are posted to the main thread as a
 * PushMessageTask. Notification messages whose after_open is "go_custom" open a style popup on the
 * current activity when the app is not in the foreground. All other notifications go to the
 * library's default handling.
 */
package com.fenneLin.helper;

import android.content.Context;
import android.os.Handler;

import com.fenneLin.activityManager.ActivityStack;
import com.fenneLin.application.MyApplication;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class PushMessageHandler extends UmengMessageHandler {

	final PushHelper helper;
	private final Context context;

	PushMessageHandler(PushHelper helper, Context context) {
		super();
		this.helper = helper;
		this.context = context;
	}

	public final void dealWithCustomMessage(final Context context, final UMessage msg) {
		// Runs the task on the stored context's main looper, since it may build a dialog; the
		// context parameter is not used.
		Handler handler = new Handler(this.context.getMainLooper());
		handler.post(new PushMessageTask(this, this.context, msg));
	}
	
	public final void dealWithNotificationMessage(Context context, UMessage msg) {

		if (msg.after_open.equals("go_custom")) {
			boolean isForeground = MyApplication.getInstance().isForeground();
			if (!isForeground) {
				// The popup goes onto whatever activity ActivityStack reports as current.
				helper.showStylePopup(ActivityStack.getCurrentActivity(), msg);
			}else
			super.dealWithNotificationMessage(context, msg);
		} else {
			super.dealWithNotificationMessage(context, msg);
		}
	}
}
