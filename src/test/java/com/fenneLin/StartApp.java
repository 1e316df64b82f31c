/*
 * Runs the app once against a local ReaderServer. It creates a temp folder whose "synced"
 * subfolder holds 7.txt and points OnlineParams.host at the server. It starts Splash, then builds
 * the activity that Splash launched and prints that screen's view tree.
 */
package com.fenneLin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneLin.activityComm.Splash;
import com.fenneLin.config.OnlineParams;
import com.fenneLin.util.BookShelfUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import readerserver.ReaderServer;

/**
 * The README start command: starts the launcher with the server stand-in (a synced book in its
 * folder) and prints the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		File root = Files.createTempDirectory("reader").toFile();
		Files.write(Files.createDirectory(new File(root, "synced").toPath()).resolve("7.txt"), "三体\n".getBytes("UTF-8"));
		ReaderServer server = new ReaderServer(root);
		OnlineParams.host = server.url();
		// Splash's own screen is not printed. Its next started intent names the target class,
		// which is loaded by name so any Activity subclass works.
		Intent next = shadowOf(Robolectric.buildActivity(Splash.class).setup().get()).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Waits at most 500 rounds of 10 ms, about five seconds, for the synced book to arrive.
		// Each round idles the main looper so posted results run. If the book never arrives, the
		// screen is printed anyway.
		for (int i = 0; i < 500 && !BookShelfUtil.hasSyncedBook(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(screen.findViewById(android.R.id.content), "");
		server.stop();
	}

	/**
	 * Prints the tree depth first, adding two spaces of indent per level and quoting each
	 * TextView's text.
	 */
	static void print(View v, String indent) {
		System.out.println(indent + v.getClass().getSimpleName() + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
