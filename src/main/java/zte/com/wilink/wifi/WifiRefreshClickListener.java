/*
 * Opens the activity's config dialog with no network and true as the second argument, but only
 * while Wi-Fi is enabled.
 */
package zte.com.wilink.wifi;

import android.view.View;

class WifiRefreshClickListener implements android.view.View.OnClickListener
{

    WifiRefreshClickListener(WifiSettingActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View arg0)
    {
        if(!activity.wifiManager.isWifiEnabled())
            return;
        activity.showConfigDialog(null, true);
    }

    final WifiSettingActivity activity;
}
