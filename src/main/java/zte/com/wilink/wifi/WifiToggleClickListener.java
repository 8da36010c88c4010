/*
 * Toggles Wi-Fi from the fragment's switch button. It first turns off a running hotspot, then
 * starts a waiting animation chosen by the current Wi-Fi state and blocks further taps on the
 * button. When switching off, it also clears two location-service flags, and it flips the Wi-Fi
 * state as the final step.
 */
package zte.com.wilink.wifi;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

class WifiToggleClickListener implements View.OnClickListener
{
    final WifiSettingFragment fragment;
    
    WifiToggleClickListener(WifiSettingFragment wifiSettingFragment)
    {
        this.fragment = wifiSettingFragment;
    }
    
    @Override
    public void onClick(View paramView)
    {
        this.fragment.lastBssid = "";
        if (this.fragment.isWifiApEnabled()) {
          try
          {
            this.fragment.setWifiApEnabled("setWifiApEnabled", false);
          }
          catch (Exception localException)
          {
            // Hotspot shutdown errors are only printed, so the Wi-Fi toggle still goes ahead.
            localException.printStackTrace();
          }
        }
        if (this.fragment.wifiManager.isWifiEnabled())
        {
          // The animation is picked from the state before toggling: an open-to-wait animation when
          // Wi-Fi is on, a close-to-wait animation when it is off.
          this.fragment.wifiToggleButton.setBackgroundResource(R.drawable.button_open_to_wait_animation);
          ((AnimationDrawable)this.fragment.wifiToggleButton.getBackground()).start();
        }
        else
        {
          this.fragment.wifiToggleButton.setBackgroundResource(R.drawable.button_close_to_wait_animation);
          ((AnimationDrawable)this.fragment.wifiToggleButton.getBackground()).start();
        }
        // Nothing in this listener makes the button clickable again.
        this.fragment.wifiToggleButton.setClickable(false);
        if (this.fragment.wifiManager.isWifiEnabled())
        {
          Log.i("WifiSettingFragment", "mSerivceManager.setIsAppBackgroundCloseWifi(false)");
          // Both flags are cleared only on the way from on to off; turning Wi-Fi on leaves them as
          // they were.
          this.fragment.locationService.setAppBackgroundCloseWifi(false);
          this.fragment.locationService.setAppBackgroundOpenWifi(false);
        }
        // isWifiEnabled still returns the pre-toggle value here, because setWifiEnabled runs last,
        // so this requests the opposite of the state the checks above saw.
        this.fragment.wifiManager.setWifiEnabled(!this.fragment.wifiManager.isWifiEnabled());
    }
}
