/*
 * Runs the BatchChapterDownloader singleton against a local ReaderServer holding book 7, which
 * setUp writes as chapters 0 to 5 with an index file. The downloader writes each fetched chapter
 * as N.ibe in a cache directory chosen per origin, and reports to a Handler. await skips messages
 * whose what is 1 and returns the first other one. Other what values end the batch or ask for an
 * order. The tests cover a normal run for two origins, the paid-chapter order, failures in a row,
 * and stop.
 */
package com.fenneLin.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenneLin.bookstore.BookMeta;
import com.fenneLin.config.Config;
import com.fenneLin.config.OnlineParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import readerserver.ReaderServer;

/** Batch chapter download against the server stand-in; book 7 has chapter 2 as XML, 5 paid. */
@RunWith(RobolectricTestRunner.class)
public class BatchChapterDownloaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ReaderServer server;
	/**
	 * Copied with Message.obtain because the looper recycles each message after handleMessage
	 * returns.
	 */
	private final List<Message> got = new ArrayList<Message>();

	/** The reader's handler: keeps what the downloader sends. */
	final class Recorder extends Handler {
		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}
	}

	@Before
	public void setUp() throws Exception {
		File book = tmp.newFolder("books", "7");
		String index = "";
		for (int i = 0; i < 6; i++) {
			// Bodies hold & and < > so escaping is exercised. A cached chapter is its title line
			// then its body, e.g. "第1章\n第1章正文 & <一>\n第二段", the same for chapter 2 marked xml.
			write(new File(book, i + ".txt"), "第" + i + "章正文 & <一>\n第二段");
			index += "第" + i + "章" + (i == 2 ? "\txml" : i == 5 ? "\tpaid" : "") + "\n";
		}
		write(new File(book, "index.txt"), index);
		server = new ReaderServer(tmp.getRoot());
		OnlineParams.host = server.url();
		// No delay between requests, and two chapters per page request.
		OnlineParams.iBatchDownDelay = 0;
		Config.BookSec.iBookContentPageSize = 2;
	}

	@After
	public void tearDown() {
		server.stop();
		ReaderServer.paid = false;
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private String chapter(int origin, int i) throws Exception {
		return new String(Files.readAllBytes(new File(cache(origin), i + ".ibe").toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * One directory per origin, e.g. cache-1 and cache1, so each run's files are checked apart.
	 */
	private File cache(int origin) {
		return new File(tmp.getRoot(), "cache" + origin);
	}

	/** Starts a batch of count chapters after chapter 0, as the reader does. */
	private BatchChapterDownloader start(long book, int origin, int count) {
		BatchChapterDownloader d = BatchChapterDownloader.getInstance();
		d.init(Long.valueOf(book), origin, 6, cache(origin) + "/");
		d.bindListener(new Recorder());
		// Starts with an empty content list, the count given and 0 as the current chapter.
		d.start(new ArrayList<BookMeta.MBookContent>(), count, 0);
		return d;
	}

	/** Runs the main looper until the batch ends or asks to order, and gives that message. */
	private Message await() throws Exception {
		// Up to 500 rounds of 100 ms looper time; the last message counts as the end only when its
		// what is not 1.
		for (int i = 0; i < 500; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (!got.isEmpty() && got.get(got.size() - 1).what != 1) {
				return got.get(got.size() - 1);
			}
			Thread.sleep(10);
		}
		throw new AssertionError("batch did not end: " + got.size());
	}

	@Test
	public void downloadsChaptersPageByPageForEachOrigin() throws Exception {
		// Runs origin -1, then 1.
		for (int origin = -1; origin <= 1; origin += 2) {
			// The pre-written chapter 3 keeps its text. The batch of 4 covers chapters 1 to 4 and
			// ends with what -1 and arg1 4 after six messages, and chapter 5 is never written.
			write(new File(cache(origin), "3.ibe"), "已缓存");
			got.clear();
			start(7, origin, 4);
			Message end = await();
			assertEquals(-1, end.what);
			assertEquals(4, end.arg1);
			assertEquals(6, got.size());
			for (int i = 1; i < 5; i++) {
				assertEquals(i == 3 ? "已缓存" : "第" + i + "章\n第" + i + "章正文 & <一>\n第二段", chapter(origin, i));
			}
			assertFalse(new File(cache(origin), "5.ibe").exists());
		}
		assertEquals("后台批量下载全部完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidChapterIsOrderedOnlyWhenConfirmedAndPaid() throws Exception {
		// With count -1 each run reaches paid chapter 5 and asks with what 2 and a list. Its slots
		// hold the prompt, a value passed back to onPayConfirmed, the button text and null.
		// Declining ends with -4 and confirming unpaid with -2. Confirming once the server is paid
		// ends with -1 and writes 5.ibe.
		boolean[] confirm = { false, true, true };
		int[] ends = { -4, -2, -1 };
		for (int run = 0; run < 3; run++) {
			ReaderServer.paid = run == 2;
			got.clear();
			BatchChapterDownloader d = start(7, -1, -1);
			Message ask = await();
			assertEquals(2, ask.what);
			List<?> info = (List<?>) ask.obj;
			assertEquals("第5章为付费章节，订购后阅读", info.get(0));
			assertEquals("确认订购", info.get(2));
			assertNull(info.get(3));
			got.clear();
			d.onPayConfirmed(confirm[run], (String) info.get(1));
			assertEquals(ends[run], await().what);
			assertEquals(run == 2, new File(cache(-1), "5.ibe").exists());
		}
		assertEquals("第5章\n第5章正文 & <一>\n第二段", chapter(-1, 5));
	}

	@Test
	public void failuresInARowOrStopEndTheBatch() throws Exception {
		// Book 8 has no files, so each request fails. The batch ends with Integer.MIN_VALUE and
		// the stop toast, and the downloader is idle.
		start(8, -1, -1);
		assertEquals(Integer.MIN_VALUE, await().what);
		assertEquals("后台批量下载已停止：网络或服务异常", ShadowToast.getTextOfLatestToast());
		assertTrue(BatchChapterDownloader.isIdle());

		got.clear();
		BatchChapterDownloader d = start(7, 1, -1);
		// Stopping right after start makes the downloader idle at once. Over 2 s of looper time
		// only one message arrives and cache1 is never created. getInstance then returns a
		// different object.
		BatchChapterDownloader.stop();
		assertTrue(BatchChapterDownloader.isIdle());
		for (int i = 0; i < 20; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		assertEquals(1, got.size());
		assertFalse(cache(1).exists());
		assertNotSame(d, BatchChapterDownloader.getInstance());
	}
}
