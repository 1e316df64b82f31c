package com.fenneLin.resstore;

import java.util.List;

/**
 * Receives a resource list: result 0 with the items, Integer.MIN_VALUE for an empty list, any other
 * value for a failure.
 */
public interface ResourceCallback {
	boolean onRequestResult(int type, int result, List<?> items);
}
