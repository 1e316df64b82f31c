package com.fenneLin.http;

/**
 * Posted by BatchChapterDownloader after a chapter it found cached: goes on with the batch as
 * DownloadNextRunnable does, only sooner.
 */
final class FetchCurrentRunnable extends DownloadNextRunnable {

	FetchCurrentRunnable(BatchChapterDownloader owner) {
		super(owner);
	}
}
