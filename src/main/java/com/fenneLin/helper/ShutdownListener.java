/*
 * Implemented by code that must act when the device broadcasts a shutdown.
 */
package com.fenneLin.helper;

public interface ShutdownListener {

	public abstract void onShutdown();

}
