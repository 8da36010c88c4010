/*
 * Closes the Wi-Fi configuration dialog from a button; any throwable raised by cancel is printed
 * and swallowed so it does not propagate out of the click.
 */
package zte.com.wilink.wifi;

import android.view.View;

class CancelDialogClickListener implements android.view.View.OnClickListener {
    
    private final WifiConfigDialog dialog;
    
    CancelDialogClickListener(WifiConfigDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        try {
            dialog.cancel();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
