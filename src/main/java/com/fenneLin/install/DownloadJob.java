package com.fenneLin.install;

import com.fenneLin.activityComm.DownloadTask;

/**
 * A download task held by DownloadManager.
 */
final class DownloadJob {
	final DownloadTask task;

	DownloadJob(int group, int priority, int type, DownloadTask task) {
		this.task = task;
	}
}
