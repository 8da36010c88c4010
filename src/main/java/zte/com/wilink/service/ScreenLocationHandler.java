/*
 * On any message, turns Wi-Fi on through the service only when location management is on,
 * autoScanOn is set (true after screen on, false after screen off), hasSsidInZone reports true and
 * Wi-Fi is off.
 */
package zte.com.wilink.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ScreenLocationHandler extends Handler {
	final LinkZoneService service;

	ScreenLocationHandler(LinkZoneService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.i("ScreenListener", "handleMessage");
		boolean shouldScan;
		boolean lz_on;

		lz_on = service.prefs.getBoolean("locations_management_on", true);
		if (!lz_on) {
			return;
		}
		shouldScan = service.cellStateListener
				.hasSsidInZone(service.context);
		if (LinkZoneService.autoScanOn && shouldScan && (!service.getWifiManager().isWifiEnabled())) {
			Log.i("ScreenListener", "[handleMessage] ScreenListener.setWifiEnable(true)");
			service.setWifiEnable(true, 1);
		}
	}
}
