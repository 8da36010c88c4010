/*
 * Handles the Wi-Fi broadcasts WifiAdmin registers for and writes results back into its package
 * fields. Signal, supplicant and network-state broadcasts become connected or disconnected
 * messages on the connection handler, either directly or through handleDetailedState. Scan
 * completion caches the results and notifies the scan handler.
 */
package com.talletia.share.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talletia.share.config.AppConstants;
import com.talletia.share.log.ShareLogger;

class WifiStateReceiver extends BroadcastReceiver {
	final WifiAdmin admin;

	WifiStateReceiver(WifiAdmin admin) {
		super();
		this.admin = admin;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		ShareLogger.info("ASWifiAdmin", " -----------onReceive--------------");
		if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
			ShareLogger.info("ASWifiAdmin", " intent is " + WifiManager.RSSI_CHANGED_ACTION);
			// getNetworkState returns 1 for CONNECTED, 3 for CONNECTING or OBTAINING_IPADDR, and 2
			// for any other state; each branch queries it again.
			if (1 == admin.getNetworkState()) {
				// A confirmed connection cancels the pending timeout, so ScanTimeoutTask does not
				// also report a disconnect.
				admin.cancelTimeout();
				if (admin.connectionHandler != null) {
					admin.connectionHandler.sendEmptyMessage(AppConstants.MSG_WIFI_CONNECTED);
				}
				admin.connectionInfo = admin.wifiManager.getConnectionInfo();
			} else if (2 == admin.getNetworkState()) {
				if (admin.connectionHandler != null) {
					admin.connectionHandler
						.sendEmptyMessage(AppConstants.MSG_WIFI_DISCONNECTED);
				}
			} else {
				// State 3 sends no message; this third query only logs the state.
				@SuppressWarnings("unused")
				int connRes = admin.getNetworkState();
			}
		} else if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
			ShareLogger.info("ASWifiAdmin", " intent is " + WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			// The supplicant state is mapped to a detailed state so it follows the same path as
			// network-state broadcasts, where only CONNECTED and DISCONNECTED send messages.
			NetworkInfo.DetailedState detailedState = WifiInfo
				.getDetailedStateOf((SupplicantState) intent
					.getParcelableExtra(WifiManager.EXTRA_NEW_STATE));
			admin.handleDetailedState(detailedState);
		} else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			NetworkInfo networkInfo = (NetworkInfo) intent
				.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// Network info for other connection types is ignored.
			if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
				NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
				admin.handleDetailedState(detailedState);
			}
		} else if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
			// Cached on the admin, where getScanResults and formatScanResults read it.
			admin.scanResults = admin.wifiManager.getScanResults();
			ShareLogger.info("ASWifiAdmin", "found ap number = " + admin.scanResults.size());

			if (admin.scanHandler != null)
				admin.scanHandler.sendEmptyMessage(AppConstants.MSG_WIFI_SCAN_RESULTS);
		} else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A missing extra counts as disabled; onWifiStateChanged takes no action for any
			// state.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
			admin.onWifiStateChanged(wifiState);
		}
	}
}
