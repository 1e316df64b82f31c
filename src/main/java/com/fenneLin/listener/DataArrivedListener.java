package com.fenneLin.listener;

/**
 * Receives the answers of BookStoreApi: type is the request tag, code 0 means success.
 */
public interface DataArrivedListener {
	boolean OnNewDataArrived(int type, int code, Object data, Object... args);
}
