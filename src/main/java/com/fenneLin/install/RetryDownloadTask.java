/*
 * Submits the task's current HttpRequest to HttpManager; startDownload posts it 800 ms after
 * DownloadManager accepts the task.
 */
package com.fenneLin.install;

import com.fenneLin.activityComm.DownloadTask;
import com.fenneLin.http.HttpManager;

final class RetryDownloadTask implements Runnable {
    private final DownloadTask task;

    RetryDownloadTask(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        HttpManager.getInstance().submit(this.task.request);
    }
}
