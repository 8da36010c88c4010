/*
 * Dismisses the alert dialog tied to the detail activity's share handler when its button is
 * clicked, and has no other effect.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.view.View;

class DismissWifiDialogClickListener implements android.view.View.OnClickListener {
    
    private final WifiDetailActivity.ShareHandler parentItem;
    private final AlertDialog dialog;
    
    DismissWifiDialogClickListener(WifiDetailActivity.ShareHandler parentItem, AlertDialog dialog) {
        this.parentItem = parentItem;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
