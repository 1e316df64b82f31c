package com.fenneLin.bookstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneLin.activityComm.MainActivityHolder;
import com.fenneLin.config.Config;
import com.fenneLin.config.OnlineParams;
import com.fenneLin.helper.DataArrivedHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import readerserver.ReaderServer;

@RunWith(RobolectricTestRunner.class)
public class SyncedBookTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static int requestsOut() {
		return Collections.frequency(BookStoreApi.getInstance().pending, DataArrivedHandler.getInstance());
	}

	private static void waitForAnswers() throws InterruptedException {
		for (int i = 0; i < 500 && requestsOut() > 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void syncedBookShowsOnShelf() throws Exception {
		ReaderServer server = new ReaderServer(tmp.getRoot());
		OnlineParams.host = server.url();
		Config.PutInt("syspref_book_sync", 0);
		DataArrivedHandler.getInstance().requestSync();
		assertEquals(0, requestsOut());
		Config.PutInt("syspref_book_sync", 1);

		// The shelf's start asks; the account has no synced book yet.
		MainActivityHolder shelf = Robolectric.buildActivity(MainActivityHolder.class).setup().get();
		waitForAnswers();
		ViewGroup books = (ViewGroup) ((ViewGroup) shelf.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(0, books.getChildCount());

		Files.write(new File(tmp.newFolder("synced"), "7.txt").toPath(), "三体\n第一章".getBytes("UTF-8"));
		DataArrivedHandler.getInstance().requestSync();
		DataArrivedHandler.getInstance().requestSync();
		assertEquals(1, requestsOut());
		waitForAnswers();
		assertEquals("三体", ((TextView) books.getChildAt(0)).getText().toString());
		DataArrivedHandler.getInstance().requestSync();
		assertEquals(0, requestsOut());
		server.stop();
	}
}
