/*
 * Checks internet reachability on the timer's thread and reports the result to the activity's
 * handler. It sends code 1 when either of two checks succeeds and code 2 when both fail. The
 * second check runs only after the first fails. Any exception is logged, and that run sends no
 * message.
 */
package zte.com.wilink.wifi;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class WifiStatusTimerTask extends TimerTask
{

    WifiStatusTimerTask(WifiSettingActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        try
        {
            Message msg;
            if(activity.isBaiduReachable())
            {
                msg = new Message();
                msg.what = 1;
                activity.handler.sendMessage(msg);
            } else
            if(activity.isSogouReachable())
            {
                msg = new Message();
                msg.what = 1;
                activity.handler.sendMessage(msg);
            } else
            {
                msg = new Message();
                msg.what = 2;
                activity.handler.sendMessage(msg);
            }
        }
        catch(Exception e)
        {
            Log.i("WifiSettingActivity", "@@@@@@ Exception e ");
        }
    }

    final WifiSettingActivity activity;
}
