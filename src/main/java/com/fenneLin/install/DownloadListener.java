package com.fenneLin.install;

import com.fenneLin.activityComm.DownloadTask;
import com.fenneLin.http.ResponseListener;

/**
 * DownloadManager's listener: records a download's progress; a finished one is moved into place,
 * marked completed and installed, a failed one is cancelled and its temp file dropped.
 */
final class DownloadListener implements ResponseListener {
	private final DownloadManager manager;

	DownloadListener(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onUpdate(int reqId, int progress, int total, Object extra) {
		DownloadJob job = manager.findByTaskId(reqId);
		if (job != null) {
			ResourceInstaller.setResumeState(job.task, total, progress);
		}
	}

	@Override
	public void onComplete(int reqId, int result, Object payload, Object extra) {
		DownloadJob job = manager.findByTaskId(reqId);
		if (job == null) {
			return;
		}
		manager.jobs.remove(job);
		DownloadTask task = job.task;
		if (result == 200 || result == 206) {
			ResourceInstaller.finalizeFile(task);
			ResourceInstaller.markCompleted(task);
			ResourceInstaller.installResource(task);
		} else {
			ResourceInstaller.cancelTask(task, true);
		}
	}
}
