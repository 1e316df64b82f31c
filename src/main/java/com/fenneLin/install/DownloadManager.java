package com.fenneLin.install;

import com.fenneLin.activityComm.DownloadTask;
import com.fenneLin.http.ResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the running resource downloads; its listener gets their requests' progress and end and
 * finishes them through ResourceInstaller.
 */
public final class DownloadManager {
	private static DownloadManager instance;
	public final ResponseListener listener = new DownloadListener(this);
	final List<DownloadJob> jobs = new ArrayList<DownloadJob>();

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * A new download; refused while another one writes the same file.
	 */
	public boolean addTask(int group, int priority, int type, DownloadTask task) {
		if (findByPath(task.filePath) != null) {
			return false;
		}
		jobs.add(new DownloadJob(group, priority, type, task));
		return true;
	}

	/**
	 * Takes a job only when part of its file is already on disk (its temp file), so it resumes.
	 */
	public boolean submit(DownloadJob job) {
		if (findByPath(job.task.filePath) != null || new File(job.task.filePath + ".tmp").length() <= 0) {
			return false;
		}
		jobs.add(job);
		return true;
	}

	DownloadJob findByPath(String path) {
		for (DownloadJob job : jobs) {
			if (job.task.filePath.equals(path)) {
				return job;
			}
		}
		return null;
	}

	DownloadJob findByTaskId(int taskId) {
		for (DownloadJob job : jobs) {
			if (job.task.taskId == taskId) {
				return job;
			}
		}
		return null;
	}
}
