/*
 * Click handler that turns Wi-Fi on and then cancels the dialog it was given, printing and
 * swallowing any Throwable that the cancel throws.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

class WifiEnableListener implements View.OnClickListener {
    final NetSpeedTestActivity activity;
    final AlertDialog dialog;
    WifiEnableListener(NetSpeedTestActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // The boolean result of setWifiEnabled is not checked, so the dialog is cancelled whether
        // or not enabling succeeds.
        wifiManager.setWifiEnabled(true);
        try {
            dialog.cancel();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
