/*
 * Finishes the code setting activity when the view is clicked.
 */
package zte.com.wilink.settings;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final WiLinkCodeSettingActivity activity;
    FinishClickListener(WiLinkCodeSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
