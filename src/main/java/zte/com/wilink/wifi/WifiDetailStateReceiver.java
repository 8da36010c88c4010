/*
 * Keeps the Wi-Fi detail screen in step with system broadcasts. Signal and scan changes refresh
 * the signal view, and network state changes update the connection state. A share-success
 * broadcast from the Wi-Fi settings activity marks this network as shared by this user, but only
 * when both SSID and encryption type match.
 */
package zte.com.wilink.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

 class WifiDetailStateReceiver extends BroadcastReceiver {
    final WifiDetailActivity activity;

     WifiDetailStateReceiver(final WifiDetailActivity activity) {
    	 super();
        this.activity = activity;
     }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        Log.i("WifiDetaileActivity", "[onReceive] action = " + action);
        if (WifiManager.RSSI_CHANGED_ACTION.equals(action) || WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
        	activity.refreshSignal();
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            // NETWORK_STATE_CHANGED_ACTION carries a NetworkInfo extra; a broadcast without it
            // would make netinfo null here.
            NetworkInfo netinfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            activity.updateConnectionState(netinfo.getDetailedState());
        }else if("SHARE_HOTSPOT_SUCESS_FROM_WIFI_SETTING_ACTIVITY".equals(action)) {
    		String share_ssid = intent.getStringExtra("ssid");
    		// A missing encrypt extra becomes -1, so the match below fails unless infoList holds
    		// -1.
    		int share_encrypt = intent.getIntExtra("encrypt", -1);
    		// infoList index 2 must hold a number string, or Integer.valueOf throws
    		// NumberFormatException. A missing ssid extra simply fails equals.
    		if(activity.ssid.equals(share_ssid) && Integer.valueOf(activity.infoList.get(2)).intValue() == share_encrypt) {
    			Log.d("WifiDetaileActivity", "SHARE_HOTSPOT_SUCESS_FROM_WIFI_SETTING_ACTIVITY,mLastSharedSsid = "
        				+ share_ssid + ",mLastSharedEncrypt = " + share_encrypt);
    			activity.isShared = true;
    			activity.isSharedByMe = true;
    			activity.updateShareState();
    		}
    	}
       
    }
}
