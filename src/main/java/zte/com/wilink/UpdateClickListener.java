/*
 * Starts an update check from settings. It shows a non-cancelable progress dialog with the
 * updating layout, marks dialogs as visible and sends code 0 to the update handler. The update row
 * stays unclickable until a result of 1 or 2 makes it clickable again.
 */
package zte.com.wilink;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

class UpdateClickListener implements View.OnClickListener {
    final WiLinkSettings settings;

    UpdateClickListener(WiLinkSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        View view=LayoutInflater.from(settings).inflate(R.layout.link_zone_updating_dialog, null);
        settings.progressDialog = new AlertDialog.Builder(settings).setInverseBackgroundForced(true).create();
        settings.progressDialog.setView(view);
        settings.progressDialog.setOnKeyListener(settings.dismissKeyListener);
        settings.progressDialog.setCancelable(false);
        settings.progressDialog.show();
        settings.dialogsVisible = true;
        settings.updateChecker.sendEmptyMessage(0);
        settings.updateLayout.setClickable(false);
    }
}
