/*
 * Finishes the settings activity and then cancels the given dialog; any Throwable from cancelling
 * is printed, not thrown.
 */
package zte.com.wilink.settings;

import android.app.AlertDialog;
import android.view.View;

class FinishDialogClickListener implements View.OnClickListener
{
    final WiLinkSettings settings;
    final AlertDialog dialog;
    FinishDialogClickListener(WiLinkSettings settings, AlertDialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        settings.finish();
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
