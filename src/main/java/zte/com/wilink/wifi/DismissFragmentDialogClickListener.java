/*
 * Cancel button for a dialog opened from the Wi-Fi settings fragment: it dismisses the given
 * dialog and changes nothing else, leaving any typed input unsaved.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dialog dismiss button listener  点击取消
 */
class DismissFragmentDialogClickListener implements android.view.View.OnClickListener {
    
    private final WifiSettingFragment fragment;
    private final AlertDialog dialog;
    
    DismissFragmentDialogClickListener(WifiSettingFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
