/*
 * Delivers the shutdown broadcast to each listener held by its ShutdownMonitor.
 */
package com.fenneLin.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ShutdownReceiver extends BroadcastReceiver {

	final ShutdownMonitor monitor;

	ShutdownReceiver(ShutdownMonitor monitor) {
		this.monitor = monitor;
	}

	public final void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		// Other actions are ignored. Listeners should not add or remove listeners inside
		// onShutdown, since the set is being iterated.
		if (Intent.ACTION_SHUTDOWN
				.equalsIgnoreCase(action)) {
			for (ShutdownListener listener : monitor.listeners) {
				listener.onShutdown();
			}
		}
	}
}
