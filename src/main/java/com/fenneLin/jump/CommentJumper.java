package com.fenneLin.jump;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens the app's page in the app store for commenting; deletes files.
 */
public final class CommentJumper {

	public static void gotoComment(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}
}
