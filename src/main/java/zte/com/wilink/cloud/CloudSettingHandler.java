/*
 * Handler that stores each message in the static CloudSettingActivity.pendingMessage. If location
 * management is on, it has the activity handle the message at once; otherwise it installs a new
 * LinkZoneServiceManager on LocationListener and leaves the message pending.
 */
package zte.com.wilink.cloud;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;

class CloudSettingHandler extends Handler
{

    CloudSettingHandler(CloudSettingActivity cloudsettingactivity)
    {
        super();
        activity = cloudsettingactivity;
    }

    public void handleMessage(Message msg)
    {
        Log.i(CloudSettingActivity.TAG, (new StringBuilder("handleMessage is ")).append(msg.what).toString());
        // A later message overwrites an earlier one that is still pending.
        CloudSettingActivity.pendingMessage = msg;
        if(LocationListener.isLocationManagementOn())
        {
            activity.handleMessage();
            return;
        } else
        {
        	LocationListener.setServiceManager(new LinkZoneServiceManager(activity.appContext, activity, 1));
            Log.v(CloudSettingActivity.TAG, "CloudSettingActivity delaying....");
            return;
        }
    }

    private final CloudSettingActivity activity;
}
