/*
 * Handles the share switch. If neither hotspot nor mobile data is active, it turns Wi-Fi off and
 * the hotspot on, and marks the hotspot as app-started. Otherwise it posts code 1 or 0 to start or
 * stop the server, based on WiLink.cloudServerStarted.
 */
package zte.com.wilink.cloud;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zte.com.wilink.R;
import zte.com.wilink.WiLink;

class ShareSwitchClickListener implements View.OnClickListener {
	final CloudActivity activity;
	ShareSwitchClickListener(CloudActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		Log.i(CloudActivity.logTag, "share_file_swtich_button onClick");
		boolean isOnline = this.activity.isHotspotOrMobileActive();
		// The server is not started in this branch. CloudEventReceiver posts the start once the
		// hotspot reports enabled with apStartedByApp set.
		if (!isOnline) {
			if (activity.wifiManager.isWifiEnabled()){
				Toast.makeText(activity.context,activity.getString(R.string.wifi_is_not_connected_we_close_it), Toast.LENGTH_SHORT).show();
				activity.wifiManager.setWifiEnabled(false);
			}
			try {
				activity.invokeWifiApMethod("setWifiApEnabled", true);
				// The flag is set only if the reflective call did not throw.
				WiLink.apStartedByApp = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		
		if (!WiLink.cloudServerStarted) {
			Log.i(CloudActivity.logTag, "start server ");
			Log.i(CloudActivity.logTag, "sendEmptyMessage(1)");
			this.activity.handler.sendEmptyMessage(1);
		} else {
			Log.i(CloudActivity.logTag, "stop server ");
			Log.i(CloudActivity.logTag, "sendEmptyMessage(0)");
			this.activity.handler.sendEmptyMessage(0);
		}
	}
}
