package zte.com.wilink.cloud;

import android.view.View;

/**
 * Listener that closes CloudHistoryActivity.
 */
class HistoryCloseClickListener implements View.OnClickListener {

    /**
     * HistoryCloseClickListener constructor.
     * 
     * @param activity The CloudHistoryActivity.
     */
    HistoryCloseClickListener(final CloudHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Only finishes the activity. No history rows or transfers are changed.
     */
    public void onClick(View v) {
        activity.finish();
    }
    
    final CloudHistoryActivity activity;

}
