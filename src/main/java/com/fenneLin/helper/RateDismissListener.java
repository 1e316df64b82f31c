/*
 * When the feature-unlock comment dialog closes, clears the showing flag and, if clicked, records
 * the version and first-comment time, logs the event, and opens the comment page. It leaves the
 * prompt counter untouched.
 */
package com.fenneLin.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenneLin.application.MyApplication;
import com.fenneLin.config.Config;
import com.fenneLin.jump.CommentJumper;
import com.fenneLin.stats.Analytics;

final class RateDismissListener implements DialogInterface.OnDismissListener
{

	RateDismissListener(CommentPrompt owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	private final Activity activity;
	
	private final CommentPrompt owner;
	
	@Override
	public void onDismiss(DialogInterface dialogInterface)
	{
		owner.dialogShowing = false;
		if (owner.commentClicked)
		{
			Config.PutInt("syspref_comment_version", MyApplication.versionCode);
			long firstCommentTime = Config.GetLong("syspref_comment_first", 0);
			// Only the first click stamps the time, so the six-hour window in showCommentDialog
			// runs from the earliest comment.
			if (firstCommentTime <= 0)
				Config.PutLong("syspref_comment_first", System.currentTimeMillis());
			Analytics.onEvent(activity, "gotoComment");
			CommentJumper.gotoComment(activity);
		}
	}

}
