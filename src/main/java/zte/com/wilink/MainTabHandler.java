/*
 * Handles messages for the main tab activity: message 0 clears the activity's backPressedOnce
 * flag, any other what value is ignored, and every message then reaches Handler.handleMessage.
 */
package zte.com.wilink;

import android.os.Handler;
import android.os.Message;

class MainTabHandler extends Handler {

    final MainTabActivity activity;

    MainTabHandler(MainTabActivity owner) {
        activity = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // 重置退出确认标志
                activity.backPressedOnce = false;
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
