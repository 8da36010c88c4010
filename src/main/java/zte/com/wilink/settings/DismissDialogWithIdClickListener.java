/*
 * Dismisses whichever managed dialog id it was built with, so one listener class serves several
 * dialogs on the about activity.
 */
package zte.com.wilink.settings;

import android.view.View;

class DismissDialogWithIdClickListener implements View.OnClickListener
{
    final WiLinkAboutActivity activity;
    final int dialogId;
    DismissDialogWithIdClickListener(WiLinkAboutActivity activity, int dialogId)
    {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(View v)
    {
        activity.dismissDialog(dialogId);
    }
}
