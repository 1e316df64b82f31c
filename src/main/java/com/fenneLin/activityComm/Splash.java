/*
 * Launcher. When started with pushNotification set to true, it rebuilds a store style from string
 * extras and opens it through BookStoreStyleBaseFragment; otherwise it starts the bookshelf. It
 * finishes itself in both cases, so it does not stay in the back stack.
 */
package com.fenneLin.activityComm;

import android.content.Intent;
import android.os.Bundle;

import com.fenneLin.activityManager.BaseActivity;
import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.views.BookStoreStyleBaseFragment;

/**
 * The launcher: opens the item of a tapped push notification, otherwise the bookshelf.
 */
public class Splash extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.getBooleanExtra("pushNotification", false)) {
			// PushNotificationClickHandler passes every field but name and url as a string.
			BookMeta.MBookStoreStyle style = new BookMeta.MBookStoreStyle();
			// Every numeric field goes through parseInt or parseLong, so an absent or non-numeric
			// extra throws NumberFormatException.
			style.itemType = Integer.parseInt(intent.getStringExtra("itemType"));
			style.contentType = Integer.parseInt(intent.getStringExtra("contentType"));
			style.name = intent.getStringExtra("name");
			style.id = Long.parseLong(intent.getStringExtra("id"));
			style.url = intent.getStringExtra("url");
			style.labelId = Integer.parseInt(intent.getStringExtra("labelId"));
			style.bookstore = Integer.parseInt(intent.getStringExtra("bookstore"));
			style.insertId = Integer.parseInt(intent.getStringExtra("insertid"));
			style.insertType = Integer.parseInt(intent.getStringExtra("inserttype"));
			style.subjectId = Integer.parseInt(intent.getStringExtra("subjectid"));
			style.subjectType = Integer.parseInt(intent.getStringExtra("subjecttype"));
			BookStoreStyleBaseFragment.openStyle(this, style, 0);
		} else {
			startActivity(new Intent(this, MainActivityHolder.class));
		}
		// Runs after either start call, so the launcher closes behind the screen it opened.
		finish();
	}
}
