/*
 * On OK, copies the row's ApInfo and the typed text onto the history activity and sets
 * locationRequested. It then calls startLocating with the activity and 0, and closes the dialog.
 */
package zte.com.wilink.hotspot;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import zte.com.wilink.LinkZoneUtil;

class BroadcastOkListener implements android.view.View.OnClickListener {

    public void onClick(View v) {
        // These fields live on the activity and are shared by every row. A later OK on another row
        // overwrites currentHotspot and pendingUid.
        parent.history.activity.currentHotspot = parent.views;
        parent.history.activity.pendingUid = broadcastInfo.getText().toString();
        parent.history.activity.locationRequested = true;
        LinkZoneUtil.startLocating(parent.history.activity.context, parent.history.activity, 0);
        networkListDialog.dismiss();
    }

    final BroadcastDialogClickListener parent;
    final EditText broadcastInfo;
    final AlertDialog networkListDialog;

    BroadcastOkListener(BroadcastDialogClickListener broadcastdialogclicklistener, EditText edittext, AlertDialog alertdialog) {
        super();
        parent = broadcastdialogclicklistener;
        broadcastInfo = edittext;
        networkListDialog = alertdialog;

    }
}
