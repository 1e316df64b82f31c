package com.fenneLin.http;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the app's HTTP requests: enqueue on the request dispatcher, submit (downloads) on the
 * download dispatcher, and getDispatcher gives a caller a dispatcher of its own. Answers reach
 * the listeners on the main looper through ResultHandler.
 */
public final class HttpManager {
	private static HttpManager instance;
	final ResultHandler resultHandler;
	private RequestDispatcher requestThread;
	private final RequestDispatcher downloadThread;

	private HttpManager() {
		this.resultHandler = new ResultHandler(this, Looper.getMainLooper());
		this.requestThread = getDispatcher();
		this.downloadThread = getDispatcher();
	}

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	/**
	 * purge drops the queued requests and aborts the running one first.
	 */
	public void enqueue(HttpRequest request, boolean purge) {
		this.requestThread.enqueueRequest(request, purge);
	}

	public void submit(HttpRequest request) {
		this.downloadThread.enqueueRequest(request, false);
	}

	/**
	 * A new, started dispatcher for the caller alone; stopDispatcher ends it.
	 */
	public RequestDispatcher getDispatcher() {
		RequestDispatcher dispatcher = new RequestDispatcher(this);
		dispatcher.start();
		return dispatcher;
	}

	public static void startRequest(RequestDispatcher dispatcher, HttpRequest request) {
		dispatcher.enqueueRequest(request, false);
	}

	/**
	 * Drops the dispatcher's queue, aborts its running request and ends its thread (a request
	 * with id Integer.MAX_VALUE is its stop signal).
	 */
	public static void stopDispatcher(RequestDispatcher dispatcher) {
		if (dispatcher != null) {
			dispatcher.enqueueRequest(new HttpRequest(Integer.MAX_VALUE, null, null), true);
		}
	}

	/**
	 * Cancels every request given to enqueue: the request dispatcher is stopped with its queue and
	 * a new one takes its place. Downloads go on.
	 */
	public void cancelAll() {
		stopDispatcher(this.requestThread);
		this.requestThread = getDispatcher();
	}

	/**
	 * Runs the request on the calling dispatcher thread and posts to ResultHandler: 0 with the
	 * HTTP status as errorCode and the text (or, for a download, the file path) as result, or the
	 * status message as error for a status of 400 and above; -1 with errorCode -1000 and the
	 * exception when it fails or is aborted. A download to a file reports progress as 1 (from the
	 * request's own counters); a text answer as 2 (a ProgressInfo).
	 */
	static void dispatch(HttpManager manager, HttpRequest request) {
		HttpURLConnection connection = null;
		OutputStream out = null;
		try {
			if (request.isCancelled()) {
				throw new IOException("Request already aborted");
			}
			connection = (HttpURLConnection) new URL(request.url).openConnection();
			connection.setRequestMethod(request.method);
			if (request.rangeFrom > 0) {
				connection.setRequestProperty("Range", "bytes=" + request.rangeFrom + "-");
			}
			request.errorCode = connection.getResponseCode();
			if (request.errorCode >= 400) {
				request.error = connection.getResponseMessage();
			} else {
				// A 206 answer continues the file at rangeFrom; any other rewrites it from 0.
				long start = request.errorCode == 206 ? request.rangeFrom : 0;
				long length = connection.getContentLengthLong();
				if (request.filePath != null) {
					FileOutputStream file = new FileOutputStream(request.filePath, true);
					file.getChannel().truncate(start);
					out = file;
					request.total = (int) (start + length);
				} else {
					out = new ByteArrayOutputStream();
				}
				InputStream in = connection.getInputStream();
				byte[] buffer = new byte[8192];
				long read = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (request.isCancelled()) {
						throw new IOException("Request already aborted");
					}
					out.write(buffer, 0, n);
					read += n;
					if (request.filePath != null) {
						request.progress = (int) (start + read);
						manager.resultHandler.obtainMessage(1, request).sendToTarget();
					} else {
						manager.resultHandler.obtainMessage(2, new Object[] { new ProgressInfo(read, length), request })
								.sendToTarget();
					}
				}
				in.close();
				out.close();
				if (request.filePath != null) {
					request.result = request.filePath;
				} else {
					request.result = new String(((ByteArrayOutputStream) out).toByteArray(), "UTF-8");
				}
			}
			manager.resultHandler.obtainMessage(0, request).sendToTarget();
		} catch (Exception e) {
			request.errorCode = -1000;
			request.error = e;
			manager.resultHandler.obtainMessage(-1, request).sendToTarget();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
