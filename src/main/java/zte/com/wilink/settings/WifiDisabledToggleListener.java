/*
 * Each click flips the notify-when-disabled setting, stores it through serviceManager under
 * key_notify_when_wifi_disabled, and has the activity redraw its toggles from the new value.
 */
package zte.com.wilink.settings;

import android.view.View;

class WifiDisabledToggleListener implements View.OnClickListener
{
    final WiLinkNoticeSettingActivity activity;
    WifiDisabledToggleListener(WiLinkNoticeSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.notifyWhenDisabled = activity.notifyWhenDisabled ? false : true;
        activity.serviceManager.setSharedBoolean("key_notify_when_wifi_disabled", activity.notifyWhenDisabled);
        activity.refreshToggles();
    }
}
