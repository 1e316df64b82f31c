package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for Umeng push's UmengMessageHandler: custom messages are left to the app; a
 * notification message is posted as an Android notification whose tap hands the message to the
 * agent's notification click handler.
 */
public class UmengMessageHandler {
	private static int nextId = 1;

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public void dealWithNotificationMessage(Context context, UMessage msg) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
		Intent tap = new Intent(NotificationTapReceiver.ACTION).setPackage(context.getPackageName())
				.putExtra("title", msg.title).putExtra("text", msg.text)
				.putExtra("after_open", msg.after_open).putExtra("custom", msg.custom);
		Notification notification = new Notification.Builder(context, "push")
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getBroadcast(context, nextId, tap, PendingIntent.FLAG_IMMUTABLE))
				.build();
		manager.notify(nextId++, notification);
	}
}
