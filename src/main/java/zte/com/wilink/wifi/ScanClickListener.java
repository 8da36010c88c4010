/*
 * Starts a Wi-Fi scan on demand and shows the scanning status text. It does nothing while Wi-Fi is
 * off.
 */
package zte.com.wilink.wifi;

import android.content.res.Resources;
import android.view.View;

import zte.com.wilink.R;

class ScanClickListener implements android.view.View.OnClickListener
{

    ScanClickListener(WifiSettingActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View arg0)
    {
        if(!activity.wifiManager.isWifiEnabled()) {
            return;
        }
        
        activity.wifiManager.startScan();
        activity.scanStatusText.setVisibility(0);
        Resources resources = activity.getResources();
        activity.scanStatusText.setText(resources.getString(R.string.wifi_is_scanning));

        // The flag is set even when startScan reports failure, because its return value is
        // ignored.
        activity.scanRequested = true;
    }

    final WifiSettingActivity activity;
}
