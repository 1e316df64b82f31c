/*
 * A worker thread that runs queued HttpRequests one at a time. run blocks on the queue, records
 * each request as currentRequest so cancel calls can abort it, and hands it to
 * HttpManager.dispatch. A request whose id is Integer.MAX_VALUE ends the thread. The queue and
 * cancel methods are called from other threads while run loops.
 */
package com.fenneLin.http;

import com.fenneLin.tools.Logger;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

final class RequestDispatcher extends Thread {
    final HttpManager httpManager;
    private HttpRequest currentRequest = null;
    private LinkedBlockingQueue<HttpRequest> requestQueue = null;
    /**
     * While false, run takes no new requests; each cancel method clears it only while its own work
     * runs.
     */
    private boolean running = true;

    RequestDispatcher(HttpManager manager) {
        super();
        this.httpManager = manager;
        this.requestQueue = new LinkedBlockingQueue<HttpRequest>();
    }

    public final void cancelCurrent() {
        this.running = false;
        HttpRequest current = this.currentRequest;
        if (current != null) {
            current.abort();
        }
        this.running = true;
    }

    /**
     * Aborts the running request if its id matches, and removes only the first queued request with
     * that id.
     */
    public final void cancelByTaskId(int taskId) {
        this.running = false;
        HttpRequest current = this.currentRequest;
        if (current != null && current.getId() == taskId) {
            current.abort();
        }
        Iterator<HttpRequest> iterator = this.requestQueue.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId() == taskId) {
                iterator.remove();
                break;
            }
        }
        this.running = true;
    }

    /**
     * purgeExisting drops all pending work and aborts the request in flight before the new one is
     * queued.
     */
    public final void enqueueRequest(HttpRequest request, boolean purgeExisting) {
        if (purgeExisting) {
            this.requestQueue.clear();
            HttpRequest current = this.currentRequest;
            if (current != null) {
                current.abort();
            }
        }
        try {
            this.requestQueue.put(request);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        while (true) {
            if (this.running) {
                try {
                    this.currentRequest = this.requestQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (this.currentRequest != null) {
                    // Integer.MAX_VALUE as request id is the shutdown signal
                    if (this.currentRequest.getId() == Integer.MAX_VALUE) {
                        Logger.log("Requst thread will exit");
                        break;
                    }
                    HttpManager.dispatch(this.httpManager, this.currentRequest);
                }
                this.currentRequest = null;
            }
        }
    }
}
