/*
 * Toggles Wi-Fi from the settings screen. If the hotspot is on, it first asks the activity to call
 * setWifiApEnabled with false. It then shows the waiting background, disables the button and flips
 * the Wi-Fi state.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

class WifiSwitchClickListener implements android.view.View.OnClickListener
{

    WifiSwitchClickListener(WifiSettingActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View arg0)
    {
        // A failure while turning off the hotspot is printed, and the toggle still goes ahead.
        if(activity.isWifiApEnabled())
            try {
                activity.invokeWifiApMethod("setWifiApEnabled", false);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
       
        if(!activity.wifiManager.isWifiEnabled()) {
            activity.wifiButton.setBackgroundResource(R.drawable.btn_on_wait);
            activity.wifiButton.setClickable(false);
        }
        else
        {
            activity.wifiButton.setBackgroundResource(R.drawable.btn_on_wait);
            activity.wifiButton.setClickable(false);
        }
        // When Wi-Fi is being switched off, the location service's background open and close flags
        // are both cleared first.
        if(activity.wifiManager.isWifiEnabled())
        {
            Log.i("WifiSettingActivity", "mSerivceManager.setIsAppBackgroundCloseWifi(false)");
       
	        activity.locationService.setAppBackgroundCloseWifi(false);
	        activity.locationService.setAppBackgroundOpenWifi(false);
        }
        activity.wifiManager.setWifiEnabled(!activity.wifiManager.isWifiEnabled());
    }

    final WifiSettingActivity activity;
}
