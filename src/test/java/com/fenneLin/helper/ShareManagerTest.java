/*
 * Tests ShareManager.share, whose flag picks the target, and publishToBookBar. Flag 0 opens
 * WBShareActivity for result with code 1000 and the image URL. Flags 1 and 2 start activities in a
 * package that must be installed, or else show a toast. Flags 3 and 4 send text. Each LoadCallback
 * call is appended to events.
 */
package com.fenneLin.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.fenneLin.activityComm.Activity_StarShare_SelectBar;
import com.fenneLin.activityComm.WBShareActivity;
import com.fenneLin.activityManager.BaseActivity;
import com.fenneLin.bookshare.BookShareMeta;
import com.fenneLin.config.OnlineParams;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import readerserver.ReaderServer;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Every LoadCallback call, in order.
	 */
	List<String> events = new ArrayList<String>();
	Activity activity;

	class Recorder implements LoadCallback {
		public void onFinished() { events.add("finished"); }
		public void onSelected(int i) { events.add("selected " + i); }
		public void onStarted() { events.add("started"); }
	}

	@Before public void setUp() {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	/**
	 * Reports the started intent as its component plus EXTRA_TEXT, unwrapping a chooser's
	 * EXTRA_INTENT, or null when nothing started. A text-only intent has no component, so flag 4
	 * gives "null " followed by the text.
	 */
	String share(int flag) {
		ShareManager.getInstance().share(activity, flag, "好书", "简介", "http://u", null, null, new Recorder());
		Intent sent = shadowOf(activity).getNextStartedActivity();
		if (sent != null && sent.hasExtra(Intent.EXTRA_INTENT))
			sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
		return sent == null ? null : sent.getComponent() + " " + sent.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test public void weiboShareReportsItsResult() {
		ShareManager.getInstance().share(activity, 0, "好书", "简介", "http://u", "http://i.png", null, new Recorder());
		ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1000, page.requestCode);
		assertEquals("http://i.png", page.intent.getStringExtra("imageUrl"));
		WBShareActivity wb = Robolectric.buildActivity(WBShareActivity.class, page.intent).setup().get();
		Intent weibo = shadowOf(wb).getNextStartedActivityForResult().intent;
		assertEquals("com.sina.weibo", weibo.getPackage());
		// An OK result from the started activity reports "selected 0" to the callback and finishes
		// WBShareActivity with RESULT_OK.
		shadowOf(wb).receiveResult(weibo, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("selected 0"), events);
		assertEquals(Activity.RESULT_OK, shadowOf(wb).getResultCode());
	}

	@Test public void wechatAndSystemShare() {
		// Without the package installed, flag 1 starts nothing and shows the toast.
		assertNull(share(1));
		assertEquals("您还没装微信或者版本太低，请安装新版本", ShadowToast.getTextOfLatestToast());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		// With the package installed, flag 1 targets ShareImgUI and flag 2 ShareToTimeLineUI.
		assertTrue(share(1).contains("ShareImgUI"));
		assertTrue(share(2).contains("ShareToTimeLineUI"));
		// Flag 3 appends the URL, a newline and "（来自阅读）". Flag 4 joins title, summary and URL with
		// newlines.
		assertTrue(share(3).endsWith("http://u\n（来自阅读）"));
		assertEquals("null 好书\n简介\nhttp://u", share(4));
	}

	@Test public void publishToBookBarReportsBoth() throws Exception {
		ReaderServer server = new ReaderServer(tmp.getRoot());
		OnlineParams.host = server.url();
		BookShareMeta.MBookBarPublishArgs args = new BookShareMeta.MBookBarPublishArgs();
		args.title = "好书";
		// Round 1 runs with the server up and round 2 after it is stopped. Each round adds one
		// event, "finished" and then "started".
		for (int round = 1; round <= 2; round++) {
			if (round == 2)
				server.stop();
			ShareManager.getInstance().publishToBookBar(activity, args, new Recorder());
			// The publish goes on only once the select-bar activity is built from the intent
			// publishToBookBar started.
			Robolectric.buildActivity(Activity_StarShare_SelectBar.class, shadowOf(activity).getNextStartedActivity()).setup();
			// Up to 500 polls of 5 ms each, stopping once events holds one entry per round so far.
			for (int i = 0; i < 500 && events.size() < round; i++) {
				Thread.sleep(5);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		assertEquals(Arrays.asList("finished", "started"), events);
		// The server keeps published posts in bookbar/posts.txt under its data root; the title
		// must appear there.
		assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "bookbar/posts.txt").toPath()), "UTF-8").contains("好书"));
	}
}
