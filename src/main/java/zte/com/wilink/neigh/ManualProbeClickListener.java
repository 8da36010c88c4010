/*
 * Starts a new scan on click; startProbe shows a toast instead while a scan is still running.
 */
package zte.com.wilink.neigh;

import android.view.View;

class ManualProbeClickListener implements View.OnClickListener {
	final DeviceListActivity activity;

	ManualProbeClickListener(DeviceListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startProbe();
	}
}
