/*
 * On click, asks the system WifiManager whether Wi-Fi is on; if so it calls the fragment's
 * callHome, otherwise it shows the Wi-Fi-disabled dialog with the wifi_neighbor_discover string.
 */
package zte.com.wilink.wifi.subitems;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

import zte.com.wilink.R;

/**
 * 按钮监听器，WIFI已开启时继续，未开启时弹出提示框
 */
class SpeedTestWifiCheckListener implements View.OnClickListener
{
    final WiFiSpeedTestFragment fragment;
    
    SpeedTestWifiCheckListener(WiFiSpeedTestFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        // The manager is fetched on every click, so the fragment must be attached to an activity
        // when clicked.
        WifiManager wifiManager = (WifiManager) fragment.getActivity().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled())
        {
            fragment.callHome();
        }
        else
        {
            fragment.showWifiDisabledDialog(R.string.wifi_neighbor_discover);
        }
    }
}
