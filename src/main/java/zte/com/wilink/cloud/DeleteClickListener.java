package zte.com.wilink.cloud;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.view.View;

/**
 * Listener for the delete click of the alert dialog.
 */
class DeleteClickListener implements View.OnClickListener {

    /**
     * DeleteClickListener constructor.
     * 
     * @param resolver The ContentResolver.
     * @param dialog The alert dialog.
     */
    DeleteClickListener(HistoryItemClickListener parent, ContentResolver resolver, AlertDialog dialog) {
        this.resolver = resolver;
        this.parent = parent;
        this.dialog = dialog;
    }

    /**
     * Deletes the row of whichever file is selected at click time, reloads the list, then closes
     * the dialog.
     */
    public void onClick(View v) {
        HistoryDao.deleteHistory(resolver, parent.activity.selectedFile);
        parent.activity.updateHistoryList();
        dialog.cancel();
    }
   
    private final ContentResolver resolver;
    private final AlertDialog dialog;
    
    final HistoryItemClickListener parent;
}
