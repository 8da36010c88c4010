/*
 * Click handler that checks the Wi-Fi radio through WifiManager: when it is enabled it calls the
 * activity's callHome, otherwise it shows the Wi-Fi dialog with the wifi_neighbor_discover string.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import zte.com.wilink.R;

class WifiCheckListener implements View.OnClickListener {
    final NetSpeedTestActivity activity;
    WifiCheckListener(NetSpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            activity.callHome();
        } else {
            activity.showWifiDialog(R.string.wifi_neighbor_discover);
        }
    }
}
