/*
 * Tests app-wide behaviour through the shared MyApplication instance and its singletons. This
 * covers the launcher's routing and push registration, shelf sync requests against a ReaderServer,
 * ActivityStack tracking, the saved user id, catalog database lookups, and delivery of the
 * shutdown broadcast. Robolectric keeps singletons between tests, so a test that needs a fresh one
 * resets it itself.
 */
package com.fenneLin.bookstore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneLin.activityComm.MainActivityHolder;
import com.fenneLin.activityComm.Splash;
import com.fenneLin.activityComm.TextReader;
import com.fenneLin.activityComm.WBShareActivity;
import com.fenneLin.activityManager.ActivityStack;
import com.fenneLin.application.MyApplication;
import com.fenneLin.config.Config;
import com.fenneLin.config.OnlineParams;
import com.fenneLin.entity.User;
import com.fenneLin.helper.CatalogDatabase;
import com.fenneLin.helper.DataArrivedHandler;
import com.fenneLin.helper.PushHelper;
import com.fenneLin.helper.ShareManager;
import com.fenneLin.helper.ShutdownListener;
import com.fenneLin.helper.ShutdownMonitor;
import com.fenneLin.syn.InforSyn;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import readerserver.ReaderServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	MyApplication app = MyApplication.getInstance();

	@Test
	public void launcherOpensShelfOrPushedItem() {
		// Splash always forwards to the shelf, and push registration completes once the main
		// looper idles.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(MainActivityHolder.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, MyApplication.versionCode);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PushAgent.getInstance(app).isRegistered());

		UMessage msg = new UMessage();
		// A notification tap with this custom payload starts an intent. Feeding that intent back
		// into Splash forwards to the pushed url.
		msg.custom = "{\"name\":\"书\",\"url\":\"http://x/b\",\"id\":7}";
		PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
		splash = Robolectric.buildActivity(Splash.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("http://x/b", shadowOf(splash).getNextStartedActivity().getDataString());
	}

	private static int requestsOut() {
		// Counts how many entries in the API's pending list belong to DataArrivedHandler, which
		// gives its outstanding requests.
		return Collections.frequency(BookStoreApi.getInstance().pending, DataArrivedHandler.getInstance());
	}

	private static void waitForAnswers() throws InterruptedException {
		// Gives replies up to 500 rounds of 10 ms, idling the main looper so each reply is
		// delivered.
		for (int i = 0; i < 500 && requestsOut() > 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void syncedBookShowsOnShelf() throws Exception {
		ReaderServer server = new ReaderServer(tmp.getRoot());
		OnlineParams.host = server.url();
		// With the sync preference at 0, a sync request sends nothing.
		Config.PutInt("syspref_book_sync", 0);
		DataArrivedHandler.getInstance().requestSync();
		assertEquals(0, requestsOut());
		Config.PutInt("syspref_book_sync", 1);

		// The shelf's start asks; the account has no synced book yet.
		MainActivityHolder shelf = Robolectric.buildActivity(MainActivityHolder.class).setup().get();
		waitForAnswers();
		// The shelf's book list is the first child of the content view.
		ViewGroup books = (ViewGroup) ((ViewGroup) shelf.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(0, books.getChildCount());

		Files.write(new File(tmp.newFolder("synced"), "7.txt").toPath(), "三体\n第一章".getBytes("UTF-8"));
		DataArrivedHandler.getInstance().requestSync();
		// Two requests in a row leave only one request outstanding. Once the book has arrived, a
		// further request leaves none outstanding.
		DataArrivedHandler.getInstance().requestSync();
		assertEquals(1, requestsOut());
		waitForAnswers();
		assertEquals("三体", ((TextView) books.getChildAt(0)).getText().toString());
		DataArrivedHandler.getInstance().requestSync();
		assertEquals(0, requestsOut());
		server.stop();
	}

	@Test
	public void stackTracksScreens() throws Exception {
		// Both readers open the same empty temp file. The stack's current activity is the one
		// created last.
		Intent open = new Intent(app, TextReader.class).setData(Uri.fromFile(tmp.newFile()));
		ActivityController<TextReader> first = Robolectric.buildActivity(TextReader.class, open).setup();
		TextReader second = Robolectric.buildActivity(TextReader.class, open).setup().get();
		assertSame(second, ActivityStack.getCurrentActivity());
		// Share target 0 starts WBShareActivity for a result from the current activity.
		ShareManager.getInstance().share(second, 0, "t", "d", "u", "i", null, null);
		assertEquals(WBShareActivity.class.getName(),
				shadowOf(second).getNextStartedActivityForResult().intent.getComponent().getClassName());
		Bundle bundle = new Bundle();
		bundle.putInt("res_type", 2);
		// launch starts the screen from the current activity and carries the bundle's extras.
		ActivityStack.launch(Splash.class, bundle);
		assertEquals(2, shadowOf(second).getNextStartedActivity().getIntExtra("res_type", 0));
		second.finish();
		// After the second reader finishes and the stack is flushed, only the first reader
		// remains. Destroying it leaves no TextReader in the stack.
		ActivityStack.flush();
		assertSame(first.get(), ActivityStack.findActivity(TextReader.class));
		first.pause().stop().destroy();
		assertNull(ActivityStack.findActivity(TextReader.class));
	}

	@Test
	public void settingsPersist() throws Exception {
		InforSyn.getInstance().user = new User(42, "n");
		PushHelper.syncPushAlias(app);
		// Reading the file on disk proves the id was written through to config.xml, not only held
		// in memory.
		String saved = new String(Files.readAllBytes(new File(app.getDataDir(), "shared_prefs/config.xml").toPath()), "UTF-8");
		assertTrue(saved.contains("name=\"USER_ID\">42<"));
		InforSyn.getInstance().user = null;
		// With no user, the saved id is removed.
		PushHelper.syncPushAlias(app);
		assertFalse(Config.ContainKey("USER_ID"));
	}

	@Test
	public void catalogFindsBooks() throws Exception {
		File dir = tmp.newFolder();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "com.UCMobile_catalog"), null);
		db.execSQL("CREATE TABLE CATALOG_TABLE (book_id TEXT, novel_name TEXT, novel_author TEXT)");
		// Two books are inserted at once, so both ids can be looked up.
		db.execSQL("INSERT INTO CATALOG_TABLE VALUES (?, ?, ?), (?, ?, ?)", new Object[] { "1", "三体", "刘慈欣", "2", "活着", "余华" });
		db.close();
		File noTable = tmp.newFolder();
		SQLiteDatabase.openOrCreateDatabase(new File(noTable, "com.UCMobile_catalog"), null).close();
		CatalogDatabase catalog = new CatalogDatabase();
		// The catalog file is looked up in the book's own folder and matched by book id.
		assertEquals("刘慈欣", CatalogDatabase.queryBookInfo(catalog, dir + "/a.txt", "1").get("novel_author"));
		assertEquals("活着", CatalogDatabase.queryBookInfo(catalog, dir + "/b.txt", "2").get("novel_name"));
		// A missing id gives null.
		assertNull(CatalogDatabase.queryBookInfo(catalog, dir + "/c.txt", "3"));
		File none = tmp.newFolder();
		// Two folders without a catalog, a catalog without the table, and a fresh folder all give
		// null, including a second lookup in the same folder.
		assertNull(CatalogDatabase.queryBookInfo(catalog, none + "/a.txt", "1"));
		assertNull(CatalogDatabase.queryBookInfo(catalog, none + "/b.txt", "1"));
		assertNull(CatalogDatabase.queryBookInfo(catalog, noTable + "/a.txt", "1"));
		assertNull(CatalogDatabase.queryBookInfo(catalog, tmp.newFolder() + "/a.txt", "1"));
		CatalogDatabase.close(catalog);
	}

	@Test
	public void shutdownReachesEachListenerOnce() {
		// Robolectric keeps singletons from test to test; a new process starts without a monitor.
		ReflectionHelpers.setStaticField(ShutdownMonitor.class, "instance", null);
		// onCreate on the app builds a new monitor and subscribes it to the shutdown broadcast.
		app.onCreate();
		Listener a = new Listener();
		Listener b = new Listener();
		ShutdownMonitor.getInstance().addListener(a);
		// Adding the same listener twice must still call it once per shutdown.
		ShutdownMonitor.getInstance().addListener(a);
		ShutdownMonitor.getInstance().addListener(b);
		app.sendBroadcast(new Intent("android.intent.action.ACTION_SHUTDOWN"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, a.calls);
		assertEquals(1, b.calls);
	}

	/**
	 * Counts how many times each listener hears the shutdown.
	 */
	static final class Listener implements ShutdownListener {
		int calls;

		public void onShutdown() {
			calls++;
		}
	}
}
