/*
 * Turns a clicked push notification's custom action into a launch of the Splash activity. The
 * fields of the parsed style payload are passed as string extras, and pushNotification is set to
 * true. When the style has children, only the first child's fields are sent. Launch failures are
 * swallowed.
 */
package com.fenneLin.helper;

import android.content.Context;
import android.content.Intent;

import com.fenneLin.activityComm.Splash;
import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.bookstore.BookStoreStyleParser;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

final class PushNotificationClickHandler extends UmengNotificationClickHandler {

	final PushHelper helper;
	private final Context context;

	PushNotificationClickHandler(PushHelper helper, Context context) {
		super();
		this.helper = helper;
		this.context = context;
	}

	public final void dealWithCustomAction(Context context, UMessage msg) {
		// A missing message or payload, or one that does not parse, leaves the click without
		// effect.
		if (msg == null || msg.custom == null) {
			return;
		}
		
		BookMeta.MBookStoreStyle msg_data = BookStoreStyleParser.parseStyle(msg.custom);
		if (msg_data == null) return;
		if(msg_data.children != null && msg_data.children.size() > 0)
			msg_data = msg_data.children.get(0);
		try {
			Intent intent = new Intent(this.context, Splash.class);
			intent.putExtra("pushNotification", true);
			// Non-string fields go through String.valueOf, so every extra except name and url is a
			// string; those two are passed as they are, null included.
			intent.putExtra("itemType", String.valueOf(msg_data.itemType));
			intent.putExtra("contentType", String.valueOf(msg_data.contentType));
			intent.putExtra("name", msg_data.name);
			intent.putExtra("id", String.valueOf(msg_data.id));
			intent.putExtra("url", msg_data.url);
			intent.putExtra("labelId", String.valueOf(msg_data.labelId));
			intent.putExtra("bookstore", String.valueOf(msg_data.bookstore));
			intent.putExtra("insertid", String.valueOf(msg_data.insertId));
			intent.putExtra("inserttype", String.valueOf(msg_data.insertType));
			intent.putExtra("subjectid", String.valueOf(msg_data.subjectId));
			intent.putExtra("subjecttype", String.valueOf(msg_data.subjectType));
			
			// NEW_TASK is required to start an activity from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
