/*
 * Each click flips the notify-when-connected setting, stores it through serviceManager under
 * key_notify_when_wifi_connected, and has the activity redraw its toggles from the new value.
 */
package zte.com.wilink.settings;

import android.view.View;

class WifiConnectedToggleListener implements View.OnClickListener
{
    final WiLinkNoticeSettingActivity activity;
    WifiConnectedToggleListener(WiLinkNoticeSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.notifyWhenConnected = activity.notifyWhenConnected ? false : true;
        activity.serviceManager.setSharedBoolean("key_notify_when_wifi_connected", activity.notifyWhenConnected);
        activity.refreshToggles();
    }
}
