/*
 * Runs two deferred steps for the history screen on the handler's thread. Message 0 reloads the
 * history list, and message 1 shows again the progress bar hidden by an item click and then clears
 * the shared reference; other codes are ignored.
 */
package zte.com.wilink.cloud;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * Handler for CloudHistoryActivity.
 */
class HistoryHandler extends Handler {

    /**
     * HistoryHandler constructor.
     * 
     * @param activity The CloudHistoryActivity.
     */
    HistoryHandler(final CloudHistoryActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 0: {
                Log.i("CloudHistoryActivity", "HANDLER_ON_RESUME");
                activity.updateHistoryList();
                break;
            }
            case 1: {               
                if (null != activity.progressBar) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    // Clearing the field keeps a later touch-up or message from acting on the same
                    // bar again.
                    activity.progressBar = null;
                }
                break;
            }
            default:
                break;
        }
    }
    
    final CloudHistoryActivity activity;
}
