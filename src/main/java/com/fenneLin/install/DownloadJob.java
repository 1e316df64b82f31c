package com.fenneLin.install;

import com.fenneLin.activityComm.DownloadTask;

/**
 * A download task held by DownloadManager, with the two codes its caller files it under.
 */
final class DownloadJob {
	final int group;
	final int priority;
	final int type;
	final DownloadTask task;

	DownloadJob(int group, int priority, int type, DownloadTask task) {
		this.group = group;
		this.priority = priority;
		this.type = type;
		this.task = task;
	}
}
