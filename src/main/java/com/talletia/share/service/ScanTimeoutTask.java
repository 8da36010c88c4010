/*
 * Runs when WifiAdmin's 30-second timer fires: it reports a disconnect to the connection handler,
 * if one is set, and stops listening for Wi-Fi broadcasts.
 */
package com.talletia.share.service;

import com.talletia.share.config.AppConstants;
import com.talletia.share.log.ShareLogger;

import java.util.TimerTask;

class ScanTimeoutTask extends TimerTask {
	final WifiAdmin admin;

	ScanTimeoutTask(WifiAdmin admin) {
		super();
		this.admin = admin;
	}

	@Override
	public void run() {
		ShareLogger.info("ASWifiAdmin", "timer out!");
		if (admin.connectionHandler != null) {
			admin.connectionHandler
				.sendEmptyMessage(AppConstants.MSG_WIFI_DISCONNECTED);
		}
		// unregisterReceiver catches the exception thrown if the receiver is already unregistered.
		admin.unregisterReceiver();
	}
}
