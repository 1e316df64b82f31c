/*
 * Tests HttpManager against a local ReaderServer that serves the res folder, with a 20,000-byte
 * font file written in setUp. Recorder keeps each result code and payload, the last progress and
 * total, and whether any callback ran off the main looper. The first test fetches a text list,
 * downloads the whole file and resumes it from byte 5000. The second checks that an aborted queued
 * request reports nothing and that a closed port reports an error.
 */
package com.fenneLin.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import readerserver.ReaderServer;

/** HttpManager against the server stand-in: text, file download with resume, abort, error. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ReaderServer server;
	/**
	 * Filled with (byte)(i * 7), so bytes vary along the file and a misplaced range fails the
	 * array comparison.
	 */
	private byte[] font = new byte[20000];

	/** Records what reaches the listener and whether it came on the main looper. */
	static final class Recorder implements ResponseListener {
		final List<Integer> codes = new ArrayList<Integer>();
		final List<Object> payloads = new ArrayList<Object>();
		/**
		 * -1 in progress or total means onUpdate was never called.
		 */
		int progress = -1;
		int total = -1;
		boolean offMain;

		@Override
		public void onComplete(int reqId, int result, Object payload, Object extra) {
			// |= keeps the flag set once any callback has run off the main looper.
			offMain |= Looper.myLooper() != Looper.getMainLooper();
			codes.add(result);
			payloads.add(payload);
		}

		@Override
		public void onUpdate(int reqId, int progress, int total, Object extra) {
			offMain |= Looper.myLooper() != Looper.getMainLooper();
			this.progress = progress;
			this.total = total;
		}
	}

	@Before
	public void setUp() throws Exception {
		File res = tmp.newFolder("res");
		for (int i = 0; i < font.length; i++) {
			font[i] = (byte) (i * 7);
		}
		Files.write(new File(res, "楷体.ttf").toPath(), font);
		server = new ReaderServer(tmp.getRoot());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void await(Recorder r, int answers) throws InterruptedException {
		// Up to 1000 rounds of 10 ms. The count must then equal answers exactly, so an extra
		// answer fails too.
		for (int i = 0; i < 1000 && r.codes.size() < answers; i++) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(answers, r.codes.size());
	}

	@Test
	public void fetchesTextAndFileResumedByRange() throws Exception {
		Recorder text = new Recorder();
		HttpManager.getInstance().enqueue(new HttpRequest(1, server.url() + "/res/list?type=2", HttpMethod.METHOD_GET, text), false);
		await(text, 1);
		assertEquals(200, (int) text.codes.get(0));
		assertTrue((String) text.payloads.get(0), ((String) text.payloads.get(0)).contains("\"name\":\"楷体\""));

		File file = new File(tmp.getRoot(), "font.tmp");
		Recorder whole = new Recorder();
		HttpRequest request = new HttpRequest(2, server.url() + "/res/file/%E6%A5%B7%E4%BD%93.ttf", whole);
		// A range from 0 downloads the whole file, and the payload is the file path.
		request.setRange(0, true);
		request.setFilePath(file.getPath());
		HttpManager.getInstance().submit(request);
		await(whole, 1);
		assertEquals(200, (int) whole.codes.get(0));
		assertEquals(file.getPath(), whole.payloads.get(0));
		assertArrayEquals(font, Files.readAllBytes(file.toPath()));

		// Keep the first 5000 bytes plus junk that the resumed download must overwrite.
		FileOutputStream out = new FileOutputStream(file);
		out.write(Arrays.copyOf(font, 5000));
		out.write(new byte[300]);
		out.close();
		Recorder resumed = new Recorder();
		request = new HttpRequest(3, server.url() + "/res/file/%E6%A5%B7%E4%BD%93.ttf", resumed);
		// Resuming at 5000 answers 206 and overwrites the 300 junk bytes. Progress and total both
		// report the full 20000, not the 15000 fetched.
		request.setRange(5000, true);
		request.setFilePath(file.getPath());
		HttpManager.getInstance().submit(request);
		await(resumed, 1);
		assertEquals(206, (int) resumed.codes.get(0));
		assertEquals(font.length, resumed.progress);
		assertEquals(font.length, resumed.total);
		assertArrayEquals(font, Files.readAllBytes(file.toPath()));
		// Every callback, text or file, ran on the main looper.
		assertFalse(text.offMain || whole.offMain || resumed.offMain);
	}

	@Test
	public void abortedRequestReportsNothingAndUnreachableReportsError() throws Exception {
		// Binding port 0 takes a free port, and closing it leaves a port with no listener.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		Recorder failed = new Recorder();
		Recorder aborted = new Recorder();
		HttpManager.getInstance().enqueue(new HttpRequest(4, "http://127.0.0.1:" + closedPort + "/res/list?type=1", failed), false);
		HttpRequest queued = new HttpRequest(5, server.url() + "/res/list?type=1", aborted);
		HttpManager.getInstance().enqueue(queued, false);
		// Aborted after being queued, request 5 never reports. Request 6, queued after it, still
		// completes.
		queued.abort();
		Recorder after = new Recorder();
		HttpManager.getInstance().enqueue(new HttpRequest(6, server.url() + "/res/list?type=1", after), false);
		await(after, 1);
		await(failed, 1);
		// A connection failure reports -1000 with the ConnectException as payload.
		assertEquals(-1000, (int) failed.codes.get(0));
		assertTrue(failed.payloads.get(0) instanceof java.net.ConnectException);
		assertEquals(0, aborted.codes.size());
		assertEquals(-1, aborted.progress);
	}
}
