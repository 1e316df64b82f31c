/*
 * Delivers HttpRequest outcomes to their ResponseListener on the Looper given at construction,
 * chosen by message.what: -1 errors, 0 completed results, 1 and 2 progress, and 3 a toast with the
 * message text. Cancelled requests and requests without a listener get no callback, except that
 * progress (1) still reaches persistent requests.
 */
package com.fenneLin.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenneLin.activityComm.ToastMaker;
import com.fenneLin.application.MyApplication;
import com.fenneLin.tools.Logger;

final class ResultHandler extends Handler {
    final HttpManager httpManager;

    public ResultHandler(HttpManager manager, Looper looper) {
        super(looper);
        this.httpManager = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case -1:
                HttpRequest errorRequest = (HttpRequest) message.obj;
                ResponseListener listener = errorRequest.getListener();
                if (!(errorRequest.isCancelled() || listener == null)) {
                    int aErrCode = errorRequest.getErrorCode();
                    Object err = errorRequest.getError();
                    int reqId = errorRequest.getId();
                    // An error with code -1000 whose text says the request was already aborted is
                    // dropped, so cancelling a request does not surface as a failure. Every other
                    // error goes to onComplete with the error code as its result.
                    if (-1000 != aErrCode || (!err.toString().contains("Request already aborted"))) {
                        Logger.log("will notify error");
                        listener.onComplete(reqId, aErrCode, errorRequest.getError(), errorRequest.extra);
                    } else {
                        Log.d("pr", "ERROR_EXCEPTION,cancel");
                    }
                }
                break;
            case 0:
                HttpRequest resultRequest = (HttpRequest) message.obj;
                ResponseListener l = resultRequest.getListener();
                if (!(resultRequest.isCancelled() || l == null)) {
                	Object result = resultRequest.getResult();
                    // When there is no result, the error object becomes the payload. The error
                    // code is passed as the result argument, which BatchChapterDownloader compares
                    // with 200.
                    if (result == null) {
                        result = resultRequest.getError();
                    }
                    l.onComplete(resultRequest.getId(), resultRequest.getErrorCode(), result, resultRequest.extra);
                }
                break;
            case 1:
                HttpRequest progressRequest = (HttpRequest) message.obj;
                ResponseListener pl = progressRequest.getListener();
                if ((!progressRequest.isCancelled() || progressRequest.isPersistent()) && pl != null) {
                    int reqId = progressRequest.getId();
                    int total = progressRequest.getTotal();
                    pl.onUpdate(reqId, progressRequest.getProgress(), total, progressRequest.extra);
                }
                break;
            case 2:
                // obj is a two-slot array with ProgressInfo first and the request second; progress
                // and total are narrowed to int.
                Object[] objs = (Object[]) message.obj;
                HttpRequest request = (HttpRequest) objs[1];
                ResponseListener lr = request.getListener();
                ProgressInfo info = (ProgressInfo) objs[0];
                if (!(request.isCancelled() || lr == null)) {
                    int id = request.getId();
                    int total = (int) info.total;
                    lr.onUpdate(id, (int) info.progress, total, request.extra);
                }
                break;
            case 3:
            	ToastMaker.makeToast(MyApplication.getContext(), "阅读任务完成提醒", (String) message.obj, 5000).show();
                break;
        }
    }
}
