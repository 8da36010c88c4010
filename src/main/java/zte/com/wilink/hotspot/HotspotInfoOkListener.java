/*
 * Handles OK in the hotspot info dialog. It stores the typed text in activity.city, sets
 * locationPending, calls startLocating with the activity and 0, and then dismisses the dialog.
 */
package zte.com.wilink.hotspot;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import zte.com.wilink.LinkZoneUtil;

/**
 * 确认广播信息后开始定位
 */
class HotspotInfoOkListener implements View.OnClickListener {

    public void onClick(View v) {
        // HotspotSaveThread later passes this activity.city value to setBroadcast. Its own city
        // argument is what goes to setCity.
        activity.city = broadcastInfo.getText().toString();
        activity.locationPending = true;
        LinkZoneUtil.startLocating(activity.appContext, activity, 0);
        networkListDialog.dismiss();

    }

    final HotspotInfoActivity activity;
    final EditText broadcastInfo;
    final AlertDialog networkListDialog;

    HotspotInfoOkListener(HotspotInfoActivity hotspotinfoactivity, EditText edittext, AlertDialog alertdialog) {
        super();
        activity = hotspotinfoactivity;
        broadcastInfo = edittext;
        networkListDialog = alertdialog;

    }
}
