/*
 * On click, dismisses the about activity's managed dialog with id 1.
 */
package zte.com.wilink.settings;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{
    final WiLinkAboutActivity activity;
    DismissDialogClickListener(WiLinkAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.dismissDialog(1);
    }
}
