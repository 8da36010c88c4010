/*
 * Click handler that closes the CloudSettingActivity it was built with by calling finish, and does
 * no other work.
 */
package zte.com.wilink.cloud;

import android.view.View;

class FinishClickListener
    implements android.view.View.OnClickListener
{

    FinishClickListener(CloudSettingActivity cloudsettingactivity)
    {
        super();
        activity = cloudsettingactivity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }

    private final CloudSettingActivity activity;
}
