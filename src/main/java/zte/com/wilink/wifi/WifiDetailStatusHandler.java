/*
 * Refreshes the login-time text once a second while the activity's settings report the web portal
 * as connected. Each handled message reschedules itself. Once settings is null or the state is
 * anything else, no message is posted and the ticker stops until a new message is sent.
 */
package zte.com.wilink.wifi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import zte.com.wilink.wifi.portal.CMCCWebPortalState;

class WifiDetailStatusHandler extends Handler
{

    WifiDetailStatusHandler(WifiDetaileActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Log.i("WifiDetaileActivity", "handleMessage");
        if(activity.settings != null && activity.settings.getCMCCWebPortalState() == CMCCWebPortalState.CONNECTED)
        {
            activity.loginTimeText.setText(activity.formatLoginTime());
            sendEmptyMessageDelayed(0, 1000L);
        }
    }

    final WifiDetaileActivity activity;
}
