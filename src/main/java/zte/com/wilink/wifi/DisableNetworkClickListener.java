/*
 * Turns off the shown network: it disables it, drops its saved priority to 0, persists that and
 * disconnects. The activity is finished in every case, including when Wi-Fi is off.
 */
package zte.com.wilink.wifi;

import android.net.wifi.WifiConfiguration;
import android.view.View;

/**
 * Disable network button listener - disables the current network
 */
class DisableNetworkClickListener implements View.OnClickListener {
    
    private final WifiDetailActivity activity;
    
    DisableNetworkClickListener(WifiDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if (activity.wifiManager.isWifiEnabled()) {
            activity.wifiManager.disableNetwork(activity.networkId);
            WifiConfiguration config = new WifiConfiguration();
            config.networkId = activity.networkId;
            // Priority 0 is written only for this network id; no other field is set on this
            // configuration.
            config.priority = 0;
            activity.wifiManager.updateNetwork(config);
            activity.wifiManager.saveConfiguration();
            activity.wifiManager.disconnect();
        }
        activity.finish();
    }
}
