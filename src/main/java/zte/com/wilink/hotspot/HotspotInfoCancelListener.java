/*
 * Closes the hotspot info dialog on cancel and sets the activity's deleteButton background to
 * btn_off. HotspotInfoOkListener does not touch deleteButton, so after OK the button keeps
 * whatever background it had.
 */
package zte.com.wilink.hotspot;

import android.app.AlertDialog;
import android.view.View;

import zte.com.wilink.R;

/**
 * 取消时关闭对话框并恢复按钮背景
 */
class HotspotInfoCancelListener implements View.OnClickListener {

    public void onClick(View view) {
        networkListDialog.dismiss();
        activity.deleteButton.setBackgroundResource(R.drawable.btn_off);

    }

    final HotspotInfoActivity activity;
    final AlertDialog networkListDialog;

    HotspotInfoCancelListener(HotspotInfoActivity hotspotinfoactivity, AlertDialog alertdialog) {
        super();
        activity = hotspotinfoactivity;
        networkListDialog = alertdialog;

    }
}
