/*
 * Consumes back key events whose repeat count is zero, so a dialog using this listener does not
 * handle them itself; other keys and repeated events return false.
 */
package zte.com.wilink;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final WiLinkSettings settings;

    BackKeyListener(WiLinkSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}
