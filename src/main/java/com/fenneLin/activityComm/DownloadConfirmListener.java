/*
 * Acts on the answer to the file-exists dialog. Button 0 registers the task with DownloadManager
 * and, only if that is accepted, restarts the download from the beginning and marks the item as
 * downloading. Button 1 installs the file already there. Other indexes do nothing.
 */
package com.fenneLin.activityComm;

import com.fenneLin.dialog.DialogCallback;
import com.fenneLin.install.DownloadManager;
import com.fenneLin.install.ResourceInstaller;
import com.fenneLin.resstore.ResMeta;

/**
 * Answer to "资源文件已存在，是否重新下载？": 0 "重新下载" downloads the file again from its start, 1
 * "立即安装" installs the file already there.
 */
final class DownloadConfirmListener implements DialogCallback {
	private final ExtraReader reader;
	private final DownloadTask task;
	private final ResMeta.MResInfo info;

	DownloadConfirmListener(ExtraReader reader, DownloadTask task, ResMeta.MResInfo info) {
		this.reader = reader;
		this.task = task;
		this.info = info;
	}

	@Override
	public void onButtonClick(int buttonIndex) {
		if (buttonIndex == 0) {
			// When addTask returns false, nothing restarts and the item keeps its current state.
			if (DownloadManager.getInstance().addTask(-9, 12, task.type, task)) {
				ResourceInstaller.restartDownload(task);
				reader.setResourceState(info, ResMeta.MResInfo.STATE_DOWNLOADING);
			}
		} else if (buttonIndex == 1) {
			ResourceInstaller.installResource(task);
		}
	}
}
