/*
 * Handler task that saves the scan result and then cancels any pending refreshRunnable.
 */
package com.miderio;

final class ScanTimeoutRunnable implements Runnable {
	final NetworkActivity_new activity;

	ScanTimeoutRunnable(NetworkActivity_new paramNetworkActivity) {
		activity = paramNetworkActivity;
	}

	@Override
	public final void run() {
		this.activity.saveScanResult();
		this.activity.handler.removeCallbacks(this.activity.refreshRunnable);
	}
}
