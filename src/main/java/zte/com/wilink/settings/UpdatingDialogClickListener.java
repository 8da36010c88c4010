/*
 * Starts the settings screen's manual update check. It shows a dialog that cannot be cancelled,
 * whose Back handling goes to keyListener, marks the activity visible and posts message 0 to
 * messageHandler. The update row is made unclickable, so a second tap cannot start another check.
 */
package zte.com.wilink.settings;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import zte.com.wilink.R;

class UpdatingDialogClickListener implements View.OnClickListener
{
    final WiLinkSettings settings;
    UpdatingDialogClickListener(WiLinkSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        View view = LayoutInflater.from(settings).inflate(R.layout.link_zone_updating_dialog,
                null);
        settings.progressDialog = new AlertDialog.Builder(settings).setInverseBackgroundForced(true).create();
        // Zero spacing on all four sides lets the inflated layout fill the dialog.
        settings.progressDialog.setView(view, 0, 0, 0, 0);
        settings.progressDialog.setOnKeyListener(settings.keyListener);
        settings.progressDialog.setCancelable(false);
        settings.progressDialog.show();

        settings.isActivityVisible = true;
        settings.messageHandler.sendEmptyMessage(0);
        settings.updateLayout.setClickable(false);
    }
}
