/*
 * Opens the broadcast-text dialog for one hotspot row in the history list. It inflates
 * broadcast_dialog, wraps it in an AlertDialog, shows it, and wires the OK and Cancel buttons to
 * BroadcastOkListener and BroadcastCancelListener. Both listeners receive this listener and the
 * dialog. Through this listener, OK can reach the adapter's activity and the ApInfo this row was
 * built with.
 */
package zte.com.wilink.hotspot;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import zte.com.wilink.R;

/**
 * 点击弹出广播信息输入框
 */
class BroadcastDialogClickListener implements android.view.View.OnClickListener {

    final HotspotHistoryActivity.HotspotAdapter history;
    final ApInfo views;

    public void onClick(View v) {
        LayoutInflater inflater = LayoutInflater.from(history.activity);
        View view = inflater.inflate(R.layout.broadcast_dialog, null);
        EditText broadcastInfo = (EditText) view.findViewById(R.id.broadcast);
        Button btnOK = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        AlertDialog networkListDialog;
        // Each click builds a fresh dialog and fresh views, so no state from an earlier dialog
        // carries over.
        AlertDialog.Builder builder = new AlertDialog.Builder(history.activity).setInverseBackgroundForced(true);
        networkListDialog = builder.create();
        // setView with zero spacing on all four sides puts the inflated layout flush with the
        // dialog's edges.
        networkListDialog.setView(view, 0, 0, 0, 0);
        networkListDialog.show();
        btnOK.setOnClickListener(new BroadcastOkListener(this, broadcastInfo, networkListDialog));
        btnCancel.setOnClickListener(new BroadcastCancelListener(this, networkListDialog));
    }


    BroadcastDialogClickListener(HotspotHistoryActivity.HotspotAdapter hotspotadapter, ApInfo apinfo) {
        super();
        history = hotspotadapter;
        views = apinfo;

    }
}
