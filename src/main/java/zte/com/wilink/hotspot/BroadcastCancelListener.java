/*
 * Closes the broadcast-text dialog that BroadcastDialogClickListener builds when its Cancel button
 * is pressed. Nothing typed into the dialog is kept or sent.
 */
package zte.com.wilink.hotspot;

import android.app.AlertDialog;
import android.view.View;

class BroadcastCancelListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        networkListDialog.dismiss();
    }

    final BroadcastDialogClickListener parent;
    final AlertDialog networkListDialog;

    BroadcastCancelListener(BroadcastDialogClickListener broadcastdialogclicklistener, AlertDialog alertdialog) {
        super();
        parent = broadcastdialogclicklistener;
        networkListDialog = alertdialog;

    }
}
