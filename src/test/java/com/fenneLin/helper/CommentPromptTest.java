/*
 * Drives the CommentPrompt singleton on a Robolectric activity and checks the dialogs it shows and
 * the Config keys it writes. The first test goes through three prompts in turn. The VIP prompt
 * shows first. The comment prompt appears only on its sixth request and stops once its button is
 * clicked. The progress notice shows only while the stored first-comment time is under six hours
 * old. The second test feeds style data through OnNewDataArrived and checks that only a style with
 * an ad and children is offered, and only once.
 */
package com.fenneLin.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.fenneLin.application.MyApplication;
import com.fenneLin.bookstore.BookStoreStyleParser;
import com.fenneLin.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Push job 4: comment prompts and the pending style dialog. */
@RunWith(RobolectricTestRunner.class)
public class CommentPromptTest {

	@Test
	public void promptsUntilCommentedThenNoticeForSixHours() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommentPrompt prompt = CommentPrompt.getInstance();
		// The dialog is cancelled and the looper idled so its dismiss handling has run before the
		// next prompt is asked for.
		assertTrue(prompt.promptVipByComment(activity));
		assertNotNull(PushHelperTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本功能使用需VIP高级特权，您可通过评论方式获取"));
		ShadowDialog.getLatestDialog().cancel();
		PushHelperTest.idle();

		// The first five calls return false and show nothing; the sixth, with the same text,
		// returns true and shows the dialog.
		for (int i = 0; i < 5; i++)
			assertFalse(prompt.promptCommentIfNeeded("喜欢就评论吧", "去评论", activity));
		assertTrue(prompt.promptCommentIfNeeded("喜欢就评论吧", "去评论", activity));
		// The click starts a market URI for the app's own package and stores the current
		// versionCode and a first-comment time above zero; after that the comment prompt returns
		// false.
		PushHelperTest.click(ShadowDialog.getLatestDialog(), "去评论");
		assertEquals("market://details?id=com.fenneLin", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(MyApplication.versionCode, Config.GetInt("syspref_comment_version", 0));
		assertTrue(Config.GetLong("syspref_comment_first", 0) > 0);
		assertFalse(prompt.promptCommentIfNeeded("喜欢就评论吧", "去评论", activity));

		// While the first-comment time is recent the notice shows, and its "知道了" button starts no
		// activity.
		assertTrue(prompt.promptCommentForProgress(activity));
		PushHelperTest.click(ShadowDialog.getLatestDialog(), "知道了");
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Backdating the stored time by 6 × 3,600,000 = 21,600,000 ms, six hours exactly, is
		// enough to make promptCommentForProgress return false.
		Config.PutLong("syspref_comment_first", System.currentTimeMillis() - 6 * 3600000L);
		assertFalse(prompt.promptCommentForProgress(activity));
	}

	@Test
	public void pendingStyleShowsOnceAndOpensItsFirstAd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommentPrompt prompt = CommentPrompt.getInstance();
		// Style 9 with version 2 leaves nothing to show: the call returns false and
		// syspref_read_over_version is never written.
		prompt.OnNewDataArrived(210, 0, BookStoreStyleParser.parseStyle("{\"style\":9}"), 2);
		assertFalse(prompt.showPendingStyleDialog(activity));
		assertFalse(Config.ContainKey("syspref_read_over_version"));

		// Style 2 carrying one ad URL and two children, with version 3, is the case that does
		// show.
		prompt.OnNewDataArrived(210, 0, BookStoreStyleParser.parseStyle("{\"style\":2,\"name\":\"活动\","
				+ "\"ad\":[{\"url\":\"http://ad.example/1\"}],\"children\":[{\"name\":\"书一\"},{\"name\":\"书二\"}]}"), 3);
		assertTrue(prompt.showPendingStyleDialog(activity));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Clicking "立即参与" opens the first ad's URL and stores 3, the version passed in, so a
		// second call returns false.
		PushHelperTest.click(dialog, "立即参与");
		assertEquals("http://ad.example/1", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(3, Config.GetInt("syspref_read_over_version", 0));
		assertFalse(prompt.showPendingStyleDialog(activity));
		dialog.dismiss();
	}
}
