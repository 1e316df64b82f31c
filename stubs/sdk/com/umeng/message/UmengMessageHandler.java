package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's UmengMessageHandler: custom messages are left to the app; a
 * notification message is posted as an Android notification.
 */
public class UmengMessageHandler {
	private static int nextId = 1;

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public void dealWithNotificationMessage(Context context, UMessage msg) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context, "push")
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setAutoCancel(true)
				.build();
		manager.notify(nextId++, notification);
	}
}
