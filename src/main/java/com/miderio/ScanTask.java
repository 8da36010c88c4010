/*
 * AsyncTask that prepares and starts a device scan for NetworkActivity_new. onPreExecute runs on
 * the UI thread: it resets the shared DeviceData, records whether Wi-Fi is connected, and sets the
 * scanning flag. runScan then loads saved devices from the database in the background while
 * holding the NetScanner lock. onPostExecute shows the router info, merges disabled devices, and
 * either reports no Wi-Fi or begins refreshing and saves the router info.
 */
package com.miderio;

import android.os.AsyncTask;
import android.view.View;
import com.miderio.netscan.NetScanner;
import com.miderio.netscan.device.DeviceData;
import com.miderio.netscan.device.NetUtils;

final class ScanTask extends AsyncTask {
	final NetworkActivity_new activity;

	ScanTask(NetworkActivity_new paramNetworkActivity) {
		activity = paramNetworkActivity;
	}

	/**
	 * The byte argument is ignored; this constructor just delegates to the one-argument form.
	 */
	ScanTask(NetworkActivity_new paramNetworkActivity, byte marker) {
		this(paramNetworkActivity);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast requires the task to be executed with String arguments.
		return runScan((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer integer = (Integer) result;
		this.activity.showRouterInfo();
		this.activity.mergeDisabledDevices();
		// 0 means Wi-Fi was not connected when the task started; 1 means it was. Any other value
		// only shows the router info and merges devices.
		switch (integer) {
		case 0:
			this.activity.progressBar.setVisibility(View.INVISIBLE);
			this.activity.updateLayout.setVisibility(View.GONE);
			this.activity.routerItemLayout.setVisibility(View.GONE);
			NetUtils.showToast(NetUtils.noWifiMessage);
			break;
		case 1:
			System.out.println("-----GPF-----yes WiFi");
			activity.beginRefresh();
			activity.saveRouterInfo();
			break;
		default:
		}
		return;
	}

	@Override
	protected final void onPreExecute() {
		// Runs before doInBackground, so stale groups and selections are gone before the database
		// is reloaded.
		DeviceData.getInstance().getGroups().clear();
		this.activity.wifiConnected = this.activity.isWifiConnected();
		activity.updateLocalAddress();
		this.activity.checkWifi();
		if (DeviceData.getInstance().getSelectedArray() != null)
			DeviceData.getInstance().clearSelected();
		DeviceData.getInstance().scanning = true;
		return;
	}

	private Integer runScan(String... params) {
		// At least one argument is required; it is passed to loadSavedDevices.
		String param = params[0];
		// The database is opened, read and closed while holding the NetScanner singleton's lock,
		// so other code that locks the scanner waits for it.
		synchronized (NetScanner.getInstance()) {
			this.activity.openDatabase();
			activity.dumpDatabase();
			activity.loadSavedDevices(param);
			this.activity.loadSavedDeviceInfo();
			activity.closeDatabase();
		}
		// The result reflects the Wi-Fi state captured in onPreExecute, not the state after
		// loading.
		return this.activity.wifiConnected ? Integer.valueOf(1) : Integer.valueOf(0);
	}
}
