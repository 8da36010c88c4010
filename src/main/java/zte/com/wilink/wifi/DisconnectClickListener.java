/*
 * While Wi-Fi is on, disconnects from the shown network: it disables the network, resets its
 * priority to 0, saves the configuration and disconnects. The activity finishes in every case.
 */
package zte.com.wilink.wifi;

import android.net.wifi.WifiConfiguration;
import android.view.View;

class DisconnectClickListener implements View.OnClickListener {
    final WifiDetaileActivity activity;

    DisconnectClickListener(WifiDetaileActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.wifiManager.isWifiEnabled()) {
            this.activity.wifiManager.disableNetwork(this.activity.networkId);
            WifiConfiguration config = new WifiConfiguration();
            config.networkId = this.activity.networkId;
            // Priority 0 puts the network below the ones whose priority ConnectClickListener
            // raised.
            config.priority = 0;
            this.activity.wifiManager.updateNetwork(config);
            this.activity.wifiManager.saveConfiguration();
            this.activity.wifiManager.disconnect();
        }
        this.activity.finish();
    }
}
