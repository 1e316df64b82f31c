/*
 * Singleton holding a set of shutdown listeners and at most one receiver for ACTION_SHUTDOWN,
 * registered on the application. The receiver calls every listener in the set. Registering and
 * unregistering do nothing when already in that state, so repeated calls are harmless. Listeners
 * are kept independently of the receiver and stay until removed.
 */
package com.fenneLin.helper;

import android.content.Intent;
import android.content.IntentFilter;

import com.fenneLin.application.MyApplication;

import java.util.HashSet;

public class ShutdownMonitor {

	private static ShutdownMonitor instance = null;

	/**
	 * A set, so adding a listener twice still calls it once; call order is not defined. The
	 * receiver reads it directly.
	 */
	HashSet<ShutdownListener> listeners = new HashSet<ShutdownListener>();

	private ShutdownReceiver shutdownReceiver;

	private ShutdownMonitor() {
	}

	public static ShutdownMonitor getInstance() {
		if (instance == null) {
			synchronized (ShutdownMonitor.class) {
				if (instance == null) {
					instance = new ShutdownMonitor();
				}
			}
		}
		return instance;
	}

	public final void addListener(ShutdownListener listener) {
		listeners.add(listener);
	}

	public final void registerShutdownReceiver() {
		if (shutdownReceiver == null) {
			shutdownReceiver = new ShutdownReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SHUTDOWN);
			// Registered on the application context, so it outlives single activities until
			// unregisterShutdownReceiver is called.
			MyApplication.getInstance().registerReceiver(shutdownReceiver, filter);
		}
	}

	public final void removeListener(ShutdownListener listener) {
		listeners.remove(listener);
	}

	public final void unregisterShutdownReceiver() {
		if (shutdownReceiver != null) {
			MyApplication.getInstance().unregisterReceiver(shutdownReceiver);
			shutdownReceiver = null;
		}
	}
}
