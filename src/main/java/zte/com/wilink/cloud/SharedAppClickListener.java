/*
 * Click handler that opens ChooseSharedAppActivity from CloudSettingActivity.
 */
package zte.com.wilink.cloud;

import android.content.Intent;
import android.view.View;

class SharedAppClickListener
    implements android.view.View.OnClickListener
{

    SharedAppClickListener(CloudSettingActivity cloudsettingactivity)
    {
        super();
        activity = cloudsettingactivity;
    }

    public void onClick(View view)
    {
        // The flag set here also blocks ConfigClickListener and PathClickListener, which check it
        // too, until it is reset.
        if(!activity.isStartingActivity) {
        	activity.isStartingActivity = true;
        	Intent intent = new Intent(activity, ChooseSharedAppActivity.class);
            activity.startActivity(intent);
        }
    }

    private final CloudSettingActivity activity;
}
