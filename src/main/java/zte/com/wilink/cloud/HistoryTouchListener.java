/*
 * On finger lift, shows again any progress bar a click or long press hid and clears the shared
 * field; presses and other events are ignored.
 */
package zte.com.wilink.cloud;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for history item touch.
 */
class HistoryTouchListener implements View.OnTouchListener {
    
    HistoryTouchListener(final CloudHistoryActivity activity) {
        this.activity = activity; 
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // do nothing
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.d("CloudHistoryActivity", "ACTION_UP,pb:" + activity.progressBar);
            if (null != activity.progressBar) {
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.progressBar = null;
            }
        }
        // Returning false lets the touched view handle the event as usual.
        return false;
    }
   
    final CloudHistoryActivity activity;
}
