/*
 * Click handler that dismisses an AlertDialog by cancelling it; any Throwable thrown by cancel is
 * printed and swallowed, so the click never propagates an error into the activity.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final NetSpeedTestActivity activity;
    final AlertDialog dialog;
    DialogCancelListener(NetSpeedTestActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.cancel();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
