/*
 * Click handler that opens ConfigChooseActivity from CloudSettingActivity.
 */
package zte.com.wilink.cloud;

import android.content.Intent;
import android.view.View;

class ConfigClickListener
    implements android.view.View.OnClickListener
{

    ConfigClickListener(CloudSettingActivity cloudsettingactivity)
    {
        super();
        activity = cloudsettingactivity;
    }

    public void onClick(View view)
    {
        // The flag is set before starting, so repeated taps open one screen until something resets
        // isStartingActivity.
        if(!activity.isStartingActivity) {
        	activity.isStartingActivity = true;
        	Intent intent = new Intent(activity, ConfigChooseActivity.class);
            activity.startActivity(intent);
        }
    }

    private final CloudSettingActivity activity;
}
