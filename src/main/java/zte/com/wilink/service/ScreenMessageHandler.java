/*
 * Handles the service's message codes: 3 runs the screen-on path, 4 resets cloud sharing and the
 * shared app list, 5 flushes statistics, and others are ignored. The screen-on path marks auto
 * scan active and, when location management is on and hasSsidInZone reports true, turns Wi-Fi on
 * if it is off.
 */
package zte.com.wilink.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talletia.statistics.sdk.StatisticsSdk;

import zte.com.wilink.R;
import zte.com.wilink.cloud.service.CloudShareInitializer;

class ScreenMessageHandler extends Handler {
	final LinkZoneService service;

	ScreenMessageHandler(LinkZoneService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean lz_on = false;
		switch (msg.what) {
		case 3: // screen on
			Log.d("ScreenListener",
					"handle SCREEN_ON_MSG firstScanNum = " + LinkZoneService.firstScanNum);
			LinkZoneService.autoScanOn = true;
			LinkZoneService.screenOnOpenWlan = true;
			if (!service.getWifiManager().isWifiEnabled()) {
				Log.d("ScreenListener",
						"handle SCREEN_ON_MSG,wifi is disabled ,wifiIsCloseBySmartSaver = false");
				// Clears wifiClosedNotified, which the receiver sets whenever it switches Wi-Fi
				// off.
				LinkZoneService.wifiClosedNotified = false;
			}

			lz_on = service.prefs.getBoolean("locations_management_on", true);
			if (!lz_on) {
				Log.v("ScreenListener",
						"KEY_LOCATIONS_MANAGEMENT_ON is false, return");
				break;
			}

			boolean shouldScan = service.cellStateListener.hasSsidInZone(service.context);
			Log.i("ScreenListener",
					"CellStateListener.getInstance(context).isShouldScan() = "
							+ shouldScan);

			if (shouldScan && (!service.getWifiManager().isWifiEnabled())) {
				Log.i("ScreenListener", "start WifiConnectManager");
				service.setWifiEnable(true, 1);
			}
			break;

		case 4: // reset shared apps to "select all"
			new CloudShareInitializer(service.context)
					.initialize();
			// The stored value is the localized select-all string, committed synchronously.
			service.prefsEditor.putString("shared_app_names",
					service.getResources().getString(R.string.app_select_all));
			service.prefsEditor.commit();
			break;
		case 5: // send statistics events
			StatisticsSdk.flushEvents();
			break;
		default:
			break;
		}
	}
}
