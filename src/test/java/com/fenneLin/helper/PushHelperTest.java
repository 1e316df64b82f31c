/*
 * Tests PushHelper through the PushAgent handlers it installs. When a user is signed in,
 * registration sets that user's id as the USER_ID alias. With no user, it removes the alias and
 * the Config key. While the only activity is stopped, custom and go_custom messages open a style
 * popup, whose clicks and cancels are tracked on UTrack. While an activity is resumed, they post
 * system notifications instead. A notification click reaches the first child's URL through Splash.
 * find, click and idle are also used by CommentPromptTest.
 */
package com.fenneLin.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneLin.activityComm.Splash;
import com.fenneLin.activityManager.BaseActivity;
import com.fenneLin.config.Config;
import com.fenneLin.entity.User;
import com.fenneLin.syn.InforSyn;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Push jobs 1-3: alias on registration, custom-message popups, notification clicks. */
@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {
	/**
	 * Style 2 with two children. The first child (id 11, book.example/1) is what the popup button
	 * and the notification open, and the second is reached by clicking its name.
	 */
	static final String STYLE = "{\"style\":2,\"name\":\"精选\",\"children\":["
			+ "{\"name\":\"书一\",\"url\":\"http://book.example/1\",\"id\":11},"
			+ "{\"name\":\"书二\",\"url\":\"http://book.example/2\",\"id\":12}]}";

	/**
	 * Only after_open and custom vary between messages; title and text are fixed.
	 */
	static UMessage message(String afterOpen, String custom) {
		UMessage m = new UMessage();
		m.title = "新书";
		m.text = "快来看";
		m.after_open = afterOpen;
		m.custom = custom;
		return m;
	}

	/** The view showing that text in the dialog, or null. */
	static View find(View v, String text) {
		// The view itself is checked before its children, so the first match in depth-first child
		// order wins. For a non-group view the loop condition fails at once.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Clicks the view showing that text, then runs what the click posted (dismiss listeners). */
	static void click(Dialog dialog, String text) {
		// If no view shows the text, find returns null and this line throws NullPointerException,
		// failing the test.
		find(dialog.getWindow().getDecorView(), text).performClick();
		idle();
	}

	static void idle() {
		// Runs only tasks already due on the main looper; the clock does not move.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registrationSetsAliasWhenSignedInAndDeletesItWhenSignedOut() {
		Application app = RuntimeEnvironment.getApplication();
		// Setting the user and idling is enough here: the agent is registered with alias "42", the
		// user id as a string.
		InforSyn.getInstance().user = new User(42, "读者");
		idle();
		PushAgent agent = PushAgent.getInstance(app);
		assertTrue(agent.isRegistered());
		assertEquals("42", agent.aliases.get("USER_ID"));

		// With no user, calling registerPush again removes both the USER_ID alias and the USER_ID
		// key in Config.
		InforSyn.getInstance().user = null;
		PushHelper.getInstance().registerPush(app);
		idle();
		assertNull(agent.aliases.get("USER_ID"));
		assertFalse(Config.ContainKey("USER_ID"));
	}

	@Test
	public void messagesInBackgroundShowStylePopupElseNotification() {
		Application app = RuntimeEnvironment.getApplication();
		// Paused and stopped, the activity leaves the app in the background state in which
		// messages open a popup.
		ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup().pause().stop();
		UmengMessageHandler handler = PushAgent.getInstance(app).getMessageHandler();
		UTrack track = UTrack.getInstance(app);

		UMessage custom = message(null, STYLE);
		handler.dealWithCustomMessage(app, custom);
		idle();
		Dialog popup = ShadowDialog.getLatestDialog();
		// "立即查看" closes the popup and opens the first child's URL.
		click(popup, "立即查看");
		assertFalse(popup.isShowing());
		assertEquals("http://book.example/1", shadowOf(app).getNextStartedActivity().getDataString());

		UMessage clicked = message("go_custom", STYLE);
		handler.dealWithNotificationMessage(app, clicked);
		click(ShadowDialog.getLatestDialog(), "书二");
		assertEquals("http://book.example/2", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(Arrays.asList(custom, custom, clicked), track.clicked);

		UMessage dismissed = message("go_custom", STYLE);
		handler.dealWithNotificationMessage(app, dismissed);
		// A cancelled popup is tracked as dismissed, not as clicked.
		ShadowDialog.getLatestDialog().cancel();
		idle();
		assertEquals(Arrays.asList(dismissed), track.dismissed);

		// Once the activity is resumed, both a go_custom and a go_app message post system
		// notifications, two in all, instead of a popup.
		screen.start().resume();
		handler.dealWithNotificationMessage(app, message("go_custom", STYLE));
		handler.dealWithNotificationMessage(app, message("go_app", null));
		assertEquals(2, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		screen.pause().stop().destroy();
	}

	@Test
	public void notificationClickOpensFirstChildThroughSplash() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UmengNotificationClickHandler handler = PushAgent.getInstance(app).getNotificationClickHandler();
		// A null message, a message with no custom data and one whose custom data fails to parse
		// all start no activity.
		handler.dealWithCustomAction(app, null);
		handler.dealWithCustomAction(app, message("go_custom", null));
		handler.dealWithCustomAction(app, message("go_custom", "{not a style"));
		assertNull(shadowOf(app).getNextStartedActivity());

		ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
		PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message("go_custom", STYLE));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sending the posted notification's content intent starts Splash with the first child's id
		// "11". Splash, once built from that intent, opens the first child's URL.
		shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
		idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Splash.class.getName(), intent.getComponent().getClassName());
		assertEquals("11", intent.getStringExtra("id"));
		Robolectric.buildActivity(Splash.class, intent).setup();
		assertEquals("http://book.example/1", shadowOf(app).getNextStartedActivity().getDataString());
		screen.pause().stop().destroy();
	}
}
