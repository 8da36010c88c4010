/*
 * Applies posted results on the handler's thread. Codes 1 and 2, which WifiStatusTimerTask sends
 * for a reachable or unreachable check, both rebuild the access point list. Code 3 hides the scan
 * status text. Any other code is only logged.
 */
package zte.com.wilink.wifi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class WifiSettingHandler  extends Handler
{

    WifiSettingHandler(WifiSettingActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        Log.i("WifiSettingActivity", (new StringBuilder("@@@@@@handleMessage is ")).append(msg.what).toString());
        switch(msg.what)
        {
        case 1:
            Log.i("WifiSettingActivity", "@@@@@@ HTTP_MSG_GET_RESPONSE_SUCCESS");
            activity.updateAccessPoints();
            break;

        case 2:
            Log.i("WifiSettingActivity", "@@@@@@ HTTP_MSG_GET_RESPONSE_FAIL");
            activity.updateAccessPoints();
            break;

        case 3:
            activity.scanStatusText.setVisibility(View.GONE);
            break;
        }
    }

    final WifiSettingActivity activity;
}
