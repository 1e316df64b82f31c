package com.fenneLin.http;

/**
 * One request to run on a RequestDispatcher: its url, listener and extra, and, once run, its
 * status (errorCode), result or error and download progress.
 */
public class HttpRequest {
	private final int id;
	final String url;
	final String method;
	private final ResponseListener listener;
	Object extra;
	private volatile boolean cancelled;
	/** The download starts at this byte of the file (Range: bytes=rangeFrom-) when above 0. */
	int rangeFrom;
	private boolean persistent;
	/** When set, the answer is written to this file instead of being returned as text. */
	String filePath;
	int errorCode;
	Object error;
	Object result;
	int total;
	int progress;

	public HttpRequest(int id, String url, ResponseListener listener) {
		this(id, url, HttpMethod.METHOD_GET, listener, null);
	}

	public HttpRequest(int id, String url, String method, ResponseListener listener) {
		this(id, url, method, listener, null);
	}

	public HttpRequest(int id, String url, String method, ResponseListener listener, Object extra) {
		this.id = id;
		this.url = url;
		this.method = method;
		this.listener = listener;
		this.extra = extra;
	}

	/**
	 * key is not used by the request itself: the caller decrypts the answer with it, taking it
	 * from the extra it passes along.
	 */
	public HttpRequest(int id, String url, String method, ResponseListener listener, Object key, Object extra) {
		this(id, url, method, listener, extra);
	}

	/**
	 * The download asks for the bytes from "from" on and writes them into the file from that
	 * offset. A persistent request still reports its progress after it is aborted, so its
	 * listener learns how far it got.
	 */
	public void setRange(int from, boolean persistent) {
		this.rangeFrom = from;
		this.persistent = persistent;
	}

	public void setFilePath(String path) {
		this.filePath = path;
	}

	/**
	 * Stops the request: a queued one is not run, a running one stops reading, and neither
	 * reports its answer to its listener.
	 */
	public void abort() {
		this.cancelled = true;
	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	public int getId() {
		return this.id;
	}

	public ResponseListener getListener() {
		return this.listener;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public Object getError() {
		return this.error;
	}

	public Object getResult() {
		return this.result;
	}

	public boolean isPersistent() {
		return this.persistent;
	}

	public int getTotal() {
		return this.total;
	}

	public int getProgress() {
		return this.progress;
	}
}
