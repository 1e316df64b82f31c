package com.fenneLin.views;

/**
 * Told by a BookStoreStyleBaseFragment what happens in it. Listeners take only the calls they
 * need: onCancel and onItemClick do nothing unless overridden.
 */
public interface FragmentCallback {
	public void onResult(Object result, Object extra);

	/** The view asks to be closed. */
	public default void onCancel() {
	}

	/** An item of the view was clicked and opened. */
	public default void onItemClick() {
	}
}
