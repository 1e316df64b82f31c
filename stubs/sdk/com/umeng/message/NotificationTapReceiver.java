package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

/**
 * Part of the Umeng push stand-in: the tap on a notification the message handler posted. The
 * message rebuilt from the tap's extras goes to the agent's registered notification click handler
 * when it opens with "go_custom".
 */
final class NotificationTapReceiver extends BroadcastReceiver {
	static final String ACTION = "com.umeng.message.NOTIFICATION_TAP";
	private final PushAgent agent;

	NotificationTapReceiver(PushAgent agent) {
		this.agent = agent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		UMessage msg = new UMessage();
		msg.title = intent.getStringExtra("title");
		msg.text = intent.getStringExtra("text");
		msg.after_open = intent.getStringExtra("after_open");
		msg.custom = intent.getStringExtra("custom");
		if ("go_custom".equals(msg.after_open))
			agent.getNotificationClickHandler().dealWithCustomAction(context, msg);
	}
}
