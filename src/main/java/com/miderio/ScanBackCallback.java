/*
 * Scan callback that turns a swipe into the activity's back action.
 */
package com.miderio;

import com.miderio.netscan.device.ScanCallback;

final class ScanBackCallback implements ScanCallback {
	final NetworkActivity_new activity;

	ScanBackCallback(NetworkActivity_new paramNetworkActivity) {
		activity = paramNetworkActivity;
	}

	@Override
	public final void onSwipe() {
		this.activity.onBackPressed();
	}
}
