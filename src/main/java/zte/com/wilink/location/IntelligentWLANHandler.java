/*
 * Runs owner-activity work on the thread whose looper the handler was created on, dispatching on
 * message.what. The handled codes cover resume-time loading, activity init, switching from hotspot
 * to Wi-Fi, and showing enabled stats; other codes are ignored.
 */
package zte.com.wilink.location;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.wifi.WifiSettingActivity;

class IntelligentWLANHandler extends Handler
{

	@Override
	public void handleMessage(Message message)
	{
		Log.i("IntelligentWLAN", " handleMessage is " + message.what);
		switch (message.what)
		{
		default:
			break;

		case 14:
		{
			Log.d("IntelligentWLAN", "HANDLER_RESUME....isOnResume:" + owner.timeScanPending);
			// The flag is checked before it is set to true below. A message arriving while it is
			// still false therefore skips loading and only arms the next one.
			if (owner.timeScanPending)
			{
				if (LocationListener.isLocationManagementOn())
				{
					owner.loadAll();
					
				} else
				{
					// If location management is not yet on, a new service manager is installed and
					// loading is left for later instead of done now.
					LocationListener
							.setServiceManager(new LinkZoneServiceManager(
									owner.context, owner, 2));
					Log.v("IntelligentWLAN",
							"[IntelligentWLAN resume ]delaying....");
				}
			}
			owner.timeScanPending = true;
		}
			break;
		case 13:
			owner.initActivity();
			break;
		case 16:
			Log.d("IntelligentWLAN", "HANDLER_CLOSE_AP_OPEN_WIFI");
			// The hotspot is switched off through invokeWifiApMethod first. A failure there is
			// only printed, and Wi-Fi is still enabled and the Wi-Fi settings screen opened.
			if (owner.isWifiApEnabled()) {
				try {
					owner.invokeWifiApMethod("setWifiApEnabled", false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			owner.wifiManager.setWifiEnabled(true);
			owner.startActivity(new Intent(owner, WifiSettingActivity.class));
			break;
		case 17:
			owner.showEnabledStats();
			break;
		}

	}

	IntelligentWLANHandler(IntelligentWLAN loDefWlan)
	{
		super();
		owner = loDefWlan;
	}

	final IntelligentWLAN owner;
}
