/*
 * Carries out the first dialog entry for the history item chosen in HistoryItemClickListener,
 * reading the action code that listener left in the activity's selectedPosition and the file it
 * left in selectedFile. Code 1 removes the transfer from the location task's queue, deletes its
 * history record and reloads the list; code 2 opens the file; code 3 retries; any other code only
 * closes the dialog.
 */
package zte.com.wilink.cloud;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import zte.com.wilink.cloud.util.FileUtil;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;

/**
 * Listener for the first action click of the alert dialog, such as cancel, retry, open.
 */
class DialogActionClickListener implements View.OnClickListener {


    /**
     * DialogActionClickListener constructor.
     * 
     * @param resolver The ContentResolver.
     * @param fileFullPath The file full path.
     * @param dialog The alert dialog.
     */
    DialogActionClickListener(HistoryItemClickListener parent, final ContentResolver resolver,
            final String fileFullPath, final AlertDialog dialog) {
        this.parent = parent;
        this.resolver = resolver;
        this.path = fileFullPath;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // The codes match those set by HistoryItemClickListener: 1 for a state 0 item, 2 for state
        // 2 with error 0, and 3 for state 2 with error 1.
        if (parent.activity.selectedPosition == 1) {
            // cancel
            parent.activity.locationTask.removeQueueItem(parent.activity.selectedFile);
            HistoryDao.deleteHistory(resolver, parent.activity.selectedFile);
            parent.activity.updateHistoryList();
        } else if (parent.activity.selectedPosition == 2) {
            // open
            Intent intent = FileUtil.getOpenFileIntent(path);
            // getOpenFileIntent may give null, in which case nothing is started.
            if (null != intent) {
                parent.activity.startActivity(intent);
            }
        } else if (parent.activity.selectedPosition == 3) {
            // retry
            Log.i("CloudHistoryActivity", "retry the upload/download");

            // With location management off, a new service manager is installed instead of calling
            // deleteOrNotifyOffline.
            if (LocationListener.isLocationManagementOn()) {
                parent.activity.deleteOrNotifyOffline();
            } else {
                LocationListener.setServiceManager(new LinkZoneServiceManager(parent.activity.context,parent.activity,1));
                Log.v("CloudHistoryActivity","CloudHistoryActivity delaying....");
            }
        }
        // Reached for every code, so the dialog closes whichever branch ran.
        dialog.cancel();
    }
    
    private final ContentResolver resolver;
    private final String path;
    private final AlertDialog dialog;    

    final HistoryItemClickListener parent;
}
