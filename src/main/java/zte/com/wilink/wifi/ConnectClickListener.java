/*
 * Connects to the network shown in the detail activity and then finishes the activity in every
 * case. The path depends on whether the network is configured and on the security code at wifiInfo
 * index 2. A configured network gets a raised priority and is enabled with the others disabled. An
 * unconfigured open network, code "0", is added and enabled. Any other code except "4" sets a
 * pending-dialog flag on WifiSettingActivity instead of connecting here.
 */
package zte.com.wilink.wifi;

import android.net.wifi.WifiConfiguration;
import android.util.Log;
import android.view.View;

class ConnectClickListener implements View.OnClickListener {
    final WifiDetaileActivity activity;

    ConnectClickListener(WifiDetaileActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.wifiManager.isWifiEnabled()) {
            Log.i("WifiDetaileActivity", "[onClick] networkId = " + this.activity.networkId + " mWifiInfo.get(SECURITY) = " + ((String) this.activity.wifiInfo.get(2)) + "  maxPriority+1 = " + (this.activity.priority + 1));
            // A networkId of -1 means the network has no saved configuration.
            if (this.activity.networkId != -1) {
                WifiConfiguration config = new WifiConfiguration();
                config.networkId = this.activity.networkId;
                WifiDetaileActivity wifiDetaileActivity = this.activity;
                // The activity's priority is raised in place, so repeated connects from the same
                // activity keep climbing; with priority 5, the first click stores 6.
                wifiDetaileActivity.priority++;
                config.priority = this.activity.priority;
                this.activity.wifiManager.updateNetwork(config);
                this.activity.wifiManager.saveConfiguration();
                // The true argument disables the other networks so the device joins this one.
                this.activity.wifiManager.enableNetwork(this.activity.networkId, true);
                this.activity.wifiManager.reconnect();
            } else if (((String) this.activity.wifiInfo.get(2)).equals("0")) {
                // Open network that is not configured yet: add it without a key
                WifiConfiguration config2 = new WifiConfiguration();
                config2.SSID = WifiConfigDialog.quoteSsid(this.activity.ssid);
                // Bit 0 of allowedKeyManagement is the NONE key management, which is used for open
                // networks.
                config2.allowedKeyManagement.set(0);
                config2.priority = this.activity.priority + 1;
                int networkId = this.activity.wifiManager.addNetwork(config2);
                this.activity.wifiManager.saveConfiguration();
                Log.i("WifiDetaileActivity", "[onClick] addNetwork networkId = " + networkId);
                // addNetwork returns -1 on failure, and in that case nothing is enabled.
                if (networkId != -1) {
                    this.activity.wifiManager.enableNetwork(networkId, true);
                    this.activity.wifiManager.reconnect();
                }
            } else if (!((String) this.activity.wifiInfo.get(2)).equals("4")) {
                // Security code "4" falls through with no action.
                WifiSettingActivity.setPendingDialog(true);
            }
        }
        this.activity.finish();
    }
}
