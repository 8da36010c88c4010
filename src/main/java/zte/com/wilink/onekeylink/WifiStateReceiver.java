package zte.com.wilink.onekeylink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wi-Fi state, network state and scan results while one-key link runs: the window shows the SSID
 * of the network it is on.
 */
class WifiStateReceiver extends BroadcastReceiver {
	final OneKeyLinkWindow window;

	WifiStateReceiver(OneKeyLinkWindow window) {
		this.window = window;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		window.updateSsid();
	}
}
