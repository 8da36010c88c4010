package zte.com.wilink.cloud;

import android.app.AlertDialog;
import android.view.View;

/**
 * Listener for cancel button of the alert dialog.
 */
class CancelDialogListener implements View.OnClickListener {

    /**
     * CancelDialogListener constructor.
     * 
     * @param dialog The alert dialog.
     */
    CancelDialogListener(HistoryItemClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    /**
     * This only dismisses the dialog. Anything thrown by cancel is printed and not passed on, so
     * the click cannot crash the screen.
     */
    public void onClick(View v) {
        try {
            dialog.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }  
    }

    private final AlertDialog dialog;
    
    final HistoryItemClickListener parent;
}
