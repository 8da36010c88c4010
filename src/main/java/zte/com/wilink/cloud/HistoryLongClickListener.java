/*
 * Hides the progress bar of a long-pressed history row and stores it in the activity's shared
 * progressBar field, where HistoryTouchListener or HistoryHandler shows it again later.
 */
package zte.com.wilink.cloud;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Listener for history item click long.
 */
class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {

    /**
     * HistoryLongClickListener constructor.
     * 
     * @param activity The CloudHistoryActivity.
     */
    HistoryLongClickListener(final CloudHistoryActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("CloudHistoryActivity", "listOnItemLongClickListener,postion:" + position);
        // Same child-index shift as for item clicks: the adapter position minus the first visible
        // position.
        int firstVisiblePosition = activity.historyList.getFirstVisiblePosition();
        View itemView = activity.historyList.getChildAt(position - firstVisiblePosition);
        activity.progressBar = activity.findProgressBar((ViewGroup) itemView);
        if (null != activity.progressBar) {
            activity.progressBar.setVisibility(View.GONE);
        }

        // Returning false reports the long press as not handled.
        return false;
    }

    final CloudHistoryActivity activity;

}
