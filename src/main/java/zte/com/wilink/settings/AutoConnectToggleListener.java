/*
 * Each click flips the settings screen's isAutoConnect flag, swaps the on/off icon to match, and
 * stores the new value through serviceManager under the "linkzone_auto_connect" key.
 */
package zte.com.wilink.settings;

import android.view.View;

import zte.com.wilink.R;

class AutoConnectToggleListener implements View.OnClickListener
{
    final WiLinkSettings settings;
    AutoConnectToggleListener(WiLinkSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        if (settings.isAutoConnect)
        {
            settings.isAutoConnect = false;
            settings.autoConnectMoreIcon.setImageResource(R.drawable.btn_off);
        }
        else
        {
            settings.autoConnectMoreIcon.setImageResource(R.drawable.btn_on);
            settings.isAutoConnect = true;
        }
        // The value is stored after the branch, so what is saved is always the newly flipped
        // state.
        settings.serviceManager.setSharedBoolean("linkzone_auto_connect", settings.isAutoConnect);
    }
}
