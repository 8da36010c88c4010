/*
 * Turns wifi, network and hotspot broadcasts into updates of WiLink's status text and buttons, and
 * starts or stops the cloud server by posting codes 1 and 0 to WiLink's uiHandler. Wifi disabling,
 * a wifi disconnect with no hotspot on, and the hotspot disabling each post a stop, but only while
 * the server is marked as started. When the hotspot comes up after the app enabled it, a delayed
 * start is posted. Hotspot transitions lock the cloud and wifi-setting buttons, which become
 * clickable again once the hotspot is enabled or reports an unlisted state.
 */
package zte.com.wilink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;

// system wireless interface changes events
class WifiStateReceiver extends BroadcastReceiver {
  final WiLink wiLink;

  WifiStateReceiver(WiLink wiLink) {
    this.wiLink = wiLink;
  }
  
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) { //wifi state change
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLING) {
                wiLink.wifiSsidText.setVisibility(View.GONE);
                wiLink.wifiStateText.setText(R.string.wifi_state_opening);
            } else if (state == WifiManager.WIFI_STATE_DISABLING) {
                wiLink.wifiSsidText.setVisibility(View.GONE);
                wiLink.wifiStateText.setText(R.string.wifi_state_disconnect);
                if (wiLink.cloudServerStarted) {
                    Log.d("WiLink", "WIFI IS DISABLING ,STOP CLOUD");
                    // The stop goes through the handler, so code 0 also clears apStartedByApp and
                    // briefly disables the cloud button.
                    wiLink.uiHandler.sendEmptyMessage(0);                   
                }
                wiLink.refreshWifiButton();
            } else if (state == WifiManager.WIFI_STATE_DISABLED){
                Log.i("WiLink", "state == WifiManager.WIFI_STATE_DISABLED");
                wiLink.refreshWifiButton();
                wiLink.refreshCloudButton();
                wiLink.wifiStateText.setText(R.string.wifi_state_disable);
            } else if (state == WifiManager.WIFI_STATE_ENABLED){
                wiLink.refreshWifiButton();
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) { //network change
            NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // The NetworkInfo is read from EXTRA_NETWORK_INFO and used without a null check.
            DetailedState state = netInfo.getDetailedState();
            wiLink.updateConnectionState(state);
            // A disconnect while the hotspot is on does not stop the server; only the cloud button
            // is refreshed.
            if ((state == DetailedState.DISCONNECTED) 
                && (wiLink.cloudServerStarted == true) 
                && !( wiLink.isHotspotOn() )) {
                wiLink.uiHandler.sendEmptyMessage(0);
            } else {
                wiLink.refreshCloudButton();
            }
        } else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
            // ap states: 3/13 enabled, 2/12 enabling, 0/10 disabling
            int state = intent.getIntExtra("wifi_state", 5);
            Log.i("WiLink","state is :" + state);
            if (state==3 || state==13) {
            	Log.i("WiLink","wifi ap is enabled");
            	if (!wiLink.cloudServerStarted && wiLink.apStartedByApp) {
            		Log.i("WiLink","sendEmptyMessage(1)");
            	    // A start is posted one second later, and only when the app turned the hotspot
            	    // on and the server is not already running.
            	    wiLink.uiHandler.sendEmptyMessageDelayed(1, 1000L);
            	}
                wiLink.cloudButton.setClickable(true);
                wiLink.wifiSettingButton.setClickable(true);
            } else if ((state==2) || (state==12)) {
                wiLink.cloudButton.setBackgroundResource(R.drawable.btn_on_wait);
                wiLink.cloudIpText.setText(R.string.ap_is_opening);
                wiLink.cloudTipText.setText("");
                wiLink.cloudButton.setClickable(false);
                wiLink.wifiSettingButton.setClickable(false);
            } else if (state==0 || state==10) {
                // A stop is posted only while the server is marked as started; the buttons stay
                // unclickable until the hotspot is enabled again.
                if (wiLink.cloudServerStarted) {
                    Log.d("WiLink", "AP IS DISABLING ,STOP CLOUD");
                    wiLink.uiHandler.sendEmptyMessage(0);
                }
                wiLink.cloudButton.setClickable(false);
                wiLink.wifiSettingButton.setClickable(false);
            } else {
                wiLink.cloudButton.setClickable(true);
                wiLink.wifiSettingButton.setClickable(true);
            }
        }
    }; //onReceive
}; //BroadcastReceiver
