/*
 * Forwards each received intent straight to the settings activity's handleEvent. Which intents
 * arrive depends only on how this receiver is registered.
 */
package zte.com.wilink.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiSettingReceiver extends BroadcastReceiver
{

    WifiSettingReceiver(WifiSettingActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Every broadcast this receiver gets goes unfiltered to handleEvent.
     */
    public void onReceive(Context context, Intent intent)
    {
        activity.handleEvent(intent);
    }

    final WifiSettingActivity activity;
}
