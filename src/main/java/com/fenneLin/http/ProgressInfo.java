package com.fenneLin.http;

/**
 * A snapshot of how many bytes of an answer have been read, out of total (-1 when unknown).
 */
final class ProgressInfo {
	final long progress;
	final long total;

	ProgressInfo(long progress, long total) {
		this.progress = progress;
		this.total = total;
	}
}
