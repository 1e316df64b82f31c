package com.fenneLin.http;

/**
 * Posted by BatchChapterDownloader after a chapter: goes on with its batch unless it was stopped.
 */
class DownloadNextRunnable implements Runnable {
	private final BatchChapterDownloader owner;

	DownloadNextRunnable(BatchChapterDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (!BatchChapterDownloader.isIdle()) {
			this.owner.downloadNext();
		}
	}
}
