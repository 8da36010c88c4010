/*
 * Relays each check change to the config dialog's updateBroadcastField, always passing the
 * dialog's shareApCheck rather than the button that fired, together with the new checked state.
 */
package zte.com.wilink.wifi;

import android.widget.CompoundButton;

/**
 * Forwards checkbox changes to the config dialog
 */
class PasswordVisibilityChangeListener implements CompoundButton.OnCheckedChangeListener {
    
    private final WifiConfigDialog dialog;
    
    PasswordVisibilityChangeListener(WifiConfigDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isVisible) {
        dialog.updateBroadcastField(dialog.shareApCheck, isVisible);
    }
}
