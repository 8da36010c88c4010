/*
 * Closes the Wi-Fi settings activity it was built with whenever its view is clicked.
 */
package zte.com.wilink.wifi;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener
{

    FinishClickListener(WifiSettingActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View arg0)
    {
        activity.finish();
    }

    final WifiSettingActivity activity;
}
