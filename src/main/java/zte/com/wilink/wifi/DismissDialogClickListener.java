/*
 * Cancel button of the value-edit dialog that EditValueClickListener builds; it only dismisses, so
 * the typed text is discarded and no configuration is written.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.view.View;

/**
 * Dismisses the edit dialog
 */
class DismissDialogClickListener implements View.OnClickListener {
    
    private final EditValueClickListener parentListener;
    private final AlertDialog dialog;
    
    DismissDialogClickListener(EditValueClickListener parentListener, AlertDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
