package com.fenneLin.http;

/**
 * Posted by BatchChapterDownloader after a chapter it found cached: fetches the chapter that comes
 * next (downloadNext), unless the batch was stopped.
 */
final class FetchCurrentRunnable implements Runnable {
	private final BatchChapterDownloader owner;

	FetchCurrentRunnable(BatchChapterDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!BatchChapterDownloader.isIdle()) {
			this.owner.downloadNext();
		}
	}
}
