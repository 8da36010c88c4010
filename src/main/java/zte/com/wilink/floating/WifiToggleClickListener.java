/*
 * Handles taps on the big panel's WLAN button: it asks the system to turn Wi-Fi off, then swaps
 * the button to its intermediate image, choosing the Chinese or other-locale art by the same test
 * FloatWindowBigView uses.
 */
package zte.com.wilink.floating;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import zte.com.wilink.R;
import zte.com.wilink.LinkZoneUtil;

class WifiToggleClickListener implements View.OnClickListener {
	final FloatWindowBigView bigView;
	final Context context;
	WifiToggleClickListener(final FloatWindowBigView bigView,
							final Context context) {
		super();
		this.bigView = bigView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		
		//得到WifiManager
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The request's boolean result is not checked, so the button image changes either way.
		wifiManager.setWifiEnabled(false);
		if (LinkZoneUtil.isChineseLocale(context)) {
			bigView.wlanButton.setBackgroundResource(R.drawable.xfc_button_zhong);
		} else {
			bigView.wlanButton.setBackgroundResource(R.drawable.xfc_button_mid);
		}
	}
	
}
