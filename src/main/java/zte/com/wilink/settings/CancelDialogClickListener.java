/*
 * On click, runs the settings activity's copyAndInstallAuthApk and then cancels the given dialog;
 * any Throwable from cancelling is only printed, so it does not escape the click handler.
 */
package zte.com.wilink.settings;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener
{
    final WiLinkSettings settings;
    final AlertDialog dialog;
    CancelDialogClickListener(WiLinkSettings settings, AlertDialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        settings.copyAndInstallAuthApk();
        try
        {
            dialog.cancel();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
    }
}
