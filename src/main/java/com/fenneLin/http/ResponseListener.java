package com.fenneLin.http;

/**
 * Receives a request's answer and progress on the main thread (through ResultHandler).
 */
public interface ResponseListener {
	/**
	 * result is the HTTP status (200, 206, 404…) or -1000 when the request failed; payload is the
	 * answer (text, or the file path of a download) or else the error.
	 */
	void onComplete(int reqId, int result, Object payload, Object extra);

	void onUpdate(int reqId, int progress, int total, Object extra);
}
