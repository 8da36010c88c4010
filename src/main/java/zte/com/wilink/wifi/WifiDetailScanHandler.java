/*
 * Drives a repeating Wi-Fi scan for the detail screen through message 0. Each handled message
 * calls startScan and posts the next message five seconds later. resume starts the loop only when
 * no message is queued, so repeated calls do not stack loops. pause clears the queue and the
 * failure count. Three failed startScan calls in a row end the loop until resume is called again.
 */
package zte.com.wilink.wifi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WifiDetailScanHandler extends Handler
{

    WifiDetailScanHandler(WifiDetaileActivity activity)
    {
        this.activity = activity;
        failCount = 0;
    }

    void resume()
    {
        Log.i("WifiDetaileActivity", "[resume]");
        if(!hasMessages(0))
        {
            Log.i("WifiDetaileActivity", "[sendEmptyMessage]");
            sendEmptyMessage(0);
        }
    }

    void pause()
    {
        Log.i("WifiDetaileActivity", "Scanner [pause] ");
        failCount = 0;
        removeMessages(0);
    }

    /**
     * The network is forgotten: the scan loop for it stops.
     */
    void deleteWifiSettingNetworkInfo(int networkId)
    {
        Log.i("WifiDetaileActivity", "Scanner [delete] networkId = " + networkId);
        pause();
    }

    /**
     * Shows the forgotten network as disconnected.
     */
    void notifyDetailStateChanged()
    {
        // Only the displayed state changes here; stopping the scan loop is left to
        // deleteWifiSettingNetworkInfo.
        activity.updateWifiState(android.net.NetworkInfo.DetailedState.DISCONNECTED);
    }

    public void handleMessage(Message message)
    {
        Log.i("WifiDetaileActivity", "Scanner handleMessage");
        if(activity.wifiManager.startScan())
        {
            failCount = 0;
        } else
        {
            failCount++;
            // A success in between resets the count, so only consecutive failures stop the loop.
            if(failCount >= 3)
            {
                failCount = 0;
                return;
            }
        }
        Log.i("WifiDetaileActivity", "Scanner sendEmptyMessageDelayed");
        sendEmptyMessageDelayed(0, 5000L);
    }

    private int failCount;
    final WifiDetaileActivity activity;
}
