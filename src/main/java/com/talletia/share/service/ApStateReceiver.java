/*
 * Passes each access-point state broadcast to the owning WifiApAdmin, whose updateApStatus turns
 * enabled or disabled states into handler messages.
 */
package com.talletia.share.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talletia.share.log.ShareLogger;

class ApStateReceiver extends BroadcastReceiver {
	final WifiApAdmin admin;

	ApStateReceiver(WifiApAdmin admin) {
		super();
		this.admin = admin;
	}

	@Override
	public void onReceive(Context context, android.content.Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
			ShareLogger.info("ASWifiAPAdmin", " intent is " + "android.net.wifi.WIFI_AP_STATE_CHANGED");
			// A broadcast without a wifi_state extra passes 4, which updateApStatus ignores like
			// any state it does not list.
			int state = intent.getIntExtra(
				"wifi_state", 4);
			admin.updateApStatus(state);
		}
	}
}
