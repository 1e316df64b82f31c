/*
 * Notified when a load starts and finishes, and with the index of a selected item.
 */
package com.fenneLin.helper;

public interface LoadCallback {

	public abstract void onFinished();

	public abstract void onSelected(int itemIndex);

	public abstract void onStarted();

}
