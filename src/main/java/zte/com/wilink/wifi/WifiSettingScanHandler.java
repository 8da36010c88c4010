/*
 * Keeps the settings screen's scan results fresh with a self-posting message 0. Each message calls
 * startScan and schedules the next one 15 seconds later. resume posts only when no message is
 * queued, so repeated resumes do not double the rate. pause drops the queued message and resets
 * the failure count.
 */
package zte.com.wilink.wifi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WifiSettingScanHandler extends Handler
{

    WifiSettingScanHandler(WifiSettingActivity activity)
    {
        this.activity = activity;
        failCount = 0;
    }

    void resume()
    {
        Log.i("WifiSettingActivity", "[resume]");
        if(!hasMessages(0))
        {
            Log.i("WifiSettingActivity", "[sendEmptyMessage]");
            sendEmptyMessage(0);
        }
    }

    void pause()
    {
        Log.i("WifiSettingActivity", "Scanner [pause] ");
        failCount = 0;
        removeMessages(0);
    }

    public void handleMessage(Message message)
    {
        Log.i("WifiSettingActivity", "Scanner handleMessage");
        if(activity.wifiManager.startScan())
        {
            failCount = 0;
        } else
        {
            // After three consecutive failed scans the loop ends silently with the count reset; a
            // later resume restarts it.
            failCount++;
            if(failCount >= 3)
            {
                failCount = 0;
                return;
            }
        }
        Log.i("WifiSettingActivity", "Scanner sendEmptyMessageDelayed");
        sendEmptyMessageDelayed(0, 15000L);
    }

    private int failCount;
    final WifiSettingActivity activity;
}
