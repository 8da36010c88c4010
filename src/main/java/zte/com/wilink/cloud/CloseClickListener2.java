package zte.com.wilink.cloud;

import android.view.View;

/**
 * Listener that closes CloudHistoryActivity.
 */
class CloseClickListener2 implements View.OnClickListener {

    /**
     * CloseClickListener2 constructor.
     * 
     * @param activity The CloudHistoryActivity.
     */
    CloseClickListener2(final CloudHistoryActivity activity) {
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
