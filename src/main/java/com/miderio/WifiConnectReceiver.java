/*
 * Reacts to connectivity broadcasts for EvaluateActivity. When Wi-Fi is connected, it refreshes
 * the connected network and its label. It then replaces the scan-results receiver, starts a scan
 * and restarts the periodic scan task. Any other state only shows the no-Wi-Fi message.
 */
package com.miderio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import com.miderio.netscan.device.NetUtils;

final class WifiConnectReceiver extends BroadcastReceiver {
	final EvaluateActivity activity;

	WifiConnectReceiver(EvaluateActivity paramEvaluateActivity) {
		activity = paramEvaluateActivity;
	}

	@Override
	public final void onReceive(final Context context, Intent paramIntent) {
		boolean bool = false;
		// getNetworkInfo(1) asks for the Wi-Fi network type, and its state name is compared as
		// text.
		if (((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1).getState().toString().equals("CONNECTED")) {
			this.activity.updateConnectedWifi();
			String str1 = this.activity.ssid;
			// The label combines the device's model name, taken from Build.MODEL, with a fixed
			// prefix.
			StringBuilder localStringBuilder = new StringBuilder("自己(").append(Build.MODEL).append(")");
			String str2 = localStringBuilder.toString();
			if (this.activity.clearDisturbView != null)
				this.activity.clearDisturbView.setData(str1, str2, this.activity.screenWidth);
			// The old receiver is removed first, so two receivers never handle the same broadcast.
			// An exception for a receiver that was never registered is ignored.
			if (this.activity.wifiReceiver != null)
				try {
					this.activity.unregisterReceiver(this.activity.wifiReceiver);
				} catch (Exception ignored) {
				}
			// createScanReceiver must run before registerReceiver, because registration uses the
			// field it fills.
			EvaluateActivity.createScanReceiver(this.activity);
			this.activity.registerReceiver(this.activity.wifiReceiver, new IntentFilter("android.net.wifi.SCAN_RESULTS"));
			if (this.activity.wifiManager != null)
				this.activity.wifiManager.startScan();
			bool = true;
			// Removing before posting keeps just one pending scanTask, even if connect broadcasts
			// repeat.
			this.activity.handler.removeCallbacks(this.activity.scanTask);
			this.activity.handler.postDelayed(this.activity.scanTask, this.activity.scanInterval);
			EvaluateActivity.markCallbackPending(this.activity);
		}
		// bool is set only on the connected path, so every other state shows the toast.
		if (!bool)
			NetUtils.showToast(NetUtils.noWifiMessage);

		return;
	}
}
