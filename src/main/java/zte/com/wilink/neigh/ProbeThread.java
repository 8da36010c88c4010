/*
 * Runs probeAllHosts off the UI thread and keeps the activity's probing flag true while it runs.
 */
package zte.com.wilink.neigh;

class ProbeThread extends Thread {
	final DeviceListActivity activity;

	ProbeThread(final DeviceListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.probing = true;
		activity.probeAllHosts();
		activity.probing = false;
	}
}
