/*
 * Click handler that starts a network scan on NetworkActivity_new.
 */
package com.miderio;

import android.view.View;

final class StartScanClickListener implements View.OnClickListener {
	final NetworkActivity_new activity;

	StartScanClickListener(NetworkActivity_new paramNetworkActivity) {
		activity = paramNetworkActivity;
	}

	@Override
	public final void onClick(final View v) {
		activity.startScan();
	}
}
