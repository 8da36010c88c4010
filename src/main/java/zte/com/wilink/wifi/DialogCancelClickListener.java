/*
 * Cancels its WifiConfigDialog on click. Any throwable from cancel is printed and swallowed, so
 * the click handler never throws.
 */
package zte.com.wilink.wifi;

import android.view.View;

class DialogCancelClickListener implements android.view.View.OnClickListener
{

    DialogCancelClickListener(WifiConfigDialog defaultConfigDialog)
    {
        this.defaultConfigDialog = defaultConfigDialog;
    }

    public void onClick(View arg0)
    {
        try {
            defaultConfigDialog.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    final WifiConfigDialog defaultConfigDialog;

}
