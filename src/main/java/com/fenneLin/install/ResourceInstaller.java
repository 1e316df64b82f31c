/*
 * Moves DownloadTask objects through numbered states: building a request sets state 1,
 * setResumeState sets 2 and markCompleted sets 4. Each start, resume or restart builds a fresh
 * HttpRequest with a new id from nextTaskId, a range start from downloadedLength and the temp
 * path. startDownload registers the task with DownloadManager and submits the request later.
 * resumeDownload and restartDownload submit straight to HttpManager. installResource checks for an
 * already installed resource by name and then installs the finished file by type.
 */
package com.fenneLin.install;

import android.os.Handler;
import android.widget.Toast;

import com.fenneLin.activityComm.DownloadTask;
import com.fenneLin.activityComm.ExtraReader;
import com.fenneLin.activityManager.ActivityStack;
import com.fenneLin.application.MyApplication;
import com.fenneLin.jump.CommentJumper;
import com.fenneLin.config.Config;
import com.fenneLin.http.HttpManager;
import com.fenneLin.http.HttpRequest;
import com.fenneLin.resstore.ResMeta;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that move a DownloadTask through its states. Data goes to task.filePath + ".tmp"
 * until finalizeFile renames it to task.filePath, and cancelTask and resumeDownload rely on that same
 * temp name.
 */
public final class ResourceInstaller {
	/**
	 * Shared counter for request ids; each rebuilt request takes the next value, so it does not
	 * share the id of the request it replaces.
	 */
	public static int nextTaskId = 0;

	/**
	 * Records sizes from a paused download so the task can be resumed later; no request is made
	 * here.
	 */
	public static void setResumeState(DownloadTask task, int totalLength, int downloadedLength) {
		if (task != null) {
			task.downloadedLength = downloadedLength;
			task.totalLength = totalLength;
			task.state = 2;
		}
	}

	/**
	 * Aborts the request only if it is not already cancelled. With deleteFile, the partial temp
	 * file is removed and an open ExtraReader screen is told the task was cancelled.
	 */
	public static void cancelTask(DownloadTask task, boolean deleteFile) {
		if (task != null) {
			if (task.request != null && !task.request.isCancelled()) {
				task.request.abort();
			}
			if (deleteFile) {
				String tmpPath = task.filePath + ".tmp";
				CommentJumper.deleteFile(tmpPath);
				ActivityStack.flush();
				ExtraReader reader = (ExtraReader) ActivityStack.findActivity(ExtraReader.class);
				if (reader != null) {
					reader.updateResourceState(task, ResMeta.MResInfo.STATE_CANCELLED);
				}
			}
		}
	}

	/**
	 * Returns whether DownloadManager accepted the task; only then is the request submitted, 800
	 * ms later, by RetryDownloadTask. new Handler() uses the calling thread's Looper, so this must
	 * run on a thread that has one.
	 */
	public static boolean startDownload(DownloadTask task) {
		boolean success = false;
		if (task != null) {
			task.taskId = nextTaskId++;
			task.request = new HttpRequest(task.taskId, task.url, DownloadManager.getInstance().listener);
			task.request.setRange((int) task.downloadedLength, true);
			String tmpPath = task.filePath + ".tmp";
			task.request.setFilePath(tmpPath);
			task.state = 1;
			success = DownloadManager.getInstance().addTask(-9, 12, task.type, task);
			if (success) {
				new Handler().postDelayed(new RetryDownloadTask(task), 800);
			}
		}
		return success;
	}

	/**
	 * Only wraps the task in a DownloadJob; it builds no request and sets no state.
	 */
	public static boolean enqueueDownload(DownloadTask task) {
		DownloadJob job = new DownloadJob(-9, 12, task.type, task);
		return DownloadManager.getInstance().submit(job);
	}

	/**
	 * Resumes from the temp file's current length; for example, 40000 bytes on disk give a range
	 * starting at 40000.
	 */
	public static void resumeDownload(DownloadTask task) {
		if (task != null) {
			task.taskId = nextTaskId++;
			String tmpPath = task.filePath + ".tmp";
			task.downloadedLength = ExtraReader.getFileLength(tmpPath);
			task.request = new HttpRequest(task.taskId, task.url, DownloadManager.getInstance().listener);
			task.request.setRange((int) task.downloadedLength, true);
			task.request.setFilePath(tmpPath);
			task.state = 1;
			HttpManager.getInstance().submit(task.request);
		}
	}

	/**
	 * Same as resumeDownload, but the range starts at byte 0 and the same temp path is reused.
	 */
	public static void restartDownload(DownloadTask task) {
		if (task != null) {
			task.taskId = nextTaskId++;
			task.downloadedLength = 0;
			task.request = new HttpRequest(task.taskId, task.url, DownloadManager.getInstance().listener);
			task.request.setRange((int) task.downloadedLength, true);
			String tmpPath = task.filePath + ".tmp";
			task.request.setFilePath(tmpPath);
			task.state = 1;
			HttpManager.getInstance().submit(task.request);
		}
	}

	/**
	 * Moves the finished temp file onto task.filePath.
	 */
	public static void finalizeFile(DownloadTask task) {
		if (task != null) {
			String filePath = task.filePath;
			String tmpPath = task.filePath + ".tmp";
			File tmpFile = new File(tmpPath);
			File targetFile = new File(filePath);
			tmpFile.renameTo(targetFile);
		}
	}

	public static void markCompleted(DownloadTask task) {
		if (task != null) {
			task.state = 4;
		}
	}

	/**
	 * A task whose name matches an installed entry, ignoring case, is only reported as installed.
	 * Otherwise an open ExtraReader screen does the install; without one, Config installs it by
	 * type and a toast is shown only on success.
	 */
	public static void installResource(DownloadTask task) {
		ActivityStack.flush();
		ExtraReader reader = (ExtraReader) ActivityStack.findActivity(ExtraReader.class);
		boolean alreadyInstalled = false;
		if (task != null) {
			int type = task.type;
			String name = task.name;
			List<Map<String, Object>> tList = Config.GetReadTtfs();
			List<Map<String, Object>> thList = Config.GetReadThemes();
			List<Map<String, Object>> atList = new ArrayList<Map<String, Object>>();
			Config.GetAppThemes(atList);
			// Type 2 is matched against GetReadTtfs, type 3 against GetReadThemes and type 1
			// against the app themes; other types are never treated as installed.
			if (type == 2 && tList != null) {
				Iterator<Map<String, Object>> iterator = tList.iterator();
				while (iterator.hasNext()) {
					Map<String, Object> ite = iterator.next();
					if (name.equalsIgnoreCase((String) ite.get("name"))) {
						alreadyInstalled = true;
						break;
					}
				}
			} else if (type == 3 && thList != null) {
				Iterator<Map<String, Object>> iterator = thList.iterator();
				while (iterator.hasNext()) {
					Map<String, Object> ite = iterator.next();
					if (name.equalsIgnoreCase((String) ite.get("name"))) {
						alreadyInstalled = true;
						break;
					}
				}
			} else if (type == 1) {
				Iterator<Map<String, Object>> iterator = atList.iterator();
				while (iterator.hasNext()) {
					Map<String, Object> ite = iterator.next();
					if (name.equalsIgnoreCase((String) ite.get("name"))) {
						alreadyInstalled = true;
						break;
					}
				}
			}
		}
		if (alreadyInstalled) {
			Toast.makeText(MyApplication.getContext(), "资源已安装", Toast.LENGTH_LONG).show();
			if (reader != null) {
				reader.updateResourceState(task, ResMeta.MResInfo.STATE_INSTALLED);
			}
		} else if (reader != null) {
			reader.installResource(task);
		} else if (task != null) {
			if (task.type == 1) {
				if (Config.AddAppTheme(task.filePath, task.id, task.version) != null) {
					Toast.makeText(MyApplication.getContext(), "成功安装皮肤包,请至\"个性皮肤\"激活启用", Toast.LENGTH_LONG)
							.show();
				}
			} else if (task.type == 2) {
				if (Config.AddReadTtfs(task.name, task.filePath)) {
					Toast.makeText(MyApplication.getContext(), "已添加到阅读字体库", Toast.LENGTH_SHORT).show();
				}
			} else if (task.type == 3) {
				if (Config.AddCustomTheme(task.cover, task.category, false, 0, task.filePath, task.name)) {
					Toast.makeText(MyApplication.getContext(), "已添加到阅读主题库", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
