/*
 * When the periodic comment dialog closes, clears the showing flag and, if a button was pressed,
 * logs the event, records the current version and first-comment time, and opens the comment page.
 */
package com.fenneLin.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenneLin.application.MyApplication;
import com.fenneLin.config.Config;
import com.fenneLin.jump.CommentJumper;
import com.fenneLin.stats.Analytics;

final class CommentDismissListener implements DialogInterface.OnDismissListener {
	final CommentPrompt owner;
	
	CommentDismissListener(CommentPrompt owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	private final Activity activity;

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.dialogShowing = false;
		if (owner.commentClicked) {
			Analytics.onEvent(activity, "gotoComment");
			// Once this version is stored, promptCommentIfNeeded returns false until versionCode
			// changes.
			Config.PutInt("syspref_comment_version", MyApplication.versionCode);
			long firstCommentTime = Config.GetLong("syspref_comment_first", 0);
			if (firstCommentTime <= 0)
				Config.PutLong("syspref_comment_first", System.currentTimeMillis());
			CommentJumper.gotoComment(activity);
		}
		// Resets whether or not the user clicked, so after any dismissal five calls return false
		// and the sixth prompts again.
		Config.PutInt("syspref_comment_count", 0);
	}
}
