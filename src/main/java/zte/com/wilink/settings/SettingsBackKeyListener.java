/*
 * Consumes Back key events with repeat count 0, which covers a normal press and release, so Back
 * does not close the dialog; other keys and auto-repeated Back events return false and get default
 * handling.
 */
package zte.com.wilink.settings;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingsBackKeyListener implements DialogInterface.OnKeyListener
{
    final WiLinkSettings settings;
    SettingsBackKeyListener(WiLinkSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent msg)
    {
        return (keyCode == KeyEvent.KEYCODE_BACK && msg.getRepeatCount() == 0);
    }
}
