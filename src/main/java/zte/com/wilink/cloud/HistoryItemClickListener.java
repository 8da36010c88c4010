/*
 * Opens the action dialog for a tapped history row. It hides the row's progress bar, stores it in
 * the activity's shared progressBar field and schedules message 1 so HistoryHandler shows it
 * again, then records the tapped FileInfo as the activity's selectedFile. From the item's state,
 * action type and error code it picks a label and an action code in selectedPosition, builds the
 * dialog and wires three listeners that read those shared fields when pressed. Rows in state 1,
 * which the adapter shows as a percentage, get no dialog.
 */
package zte.com.wilink.cloud;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import zte.com.wilink.R;

/**
 * Listener for history item click.
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * HistoryItemClickListener constructor.
     * 
     * @param activity The CloudHistoryActivity.
     */
    HistoryItemClickListener(final CloudHistoryActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("CloudHistoryActivity", "onItemClick,position:" + position);
        int firstVisiblePosition = activity.historyList.getFirstVisiblePosition();
        // getChildAt counts only visible rows, so the adapter position is shifted by the first
        // visible one; position 12 with row 10 first visible gives child 2.
        View itemView = activity.historyList.getChildAt(position - firstVisiblePosition);
        activity.progressBar = activity.findProgressBar((ViewGroup) itemView);
        if (null != activity.progressBar) {
            // Hide the item's progress bar while the dialog comes up.
            activity.progressBar.setVisibility(View.GONE);
        }

        // Show the progress bar again after 200 ms.
        activity.historyHandler.sendEmptyMessageDelayed(1, 200);

        ContentResolver resolver = activity.getContentResolver();
        activity.selectedFile = activity.historyItems.get(position);

        String friendName = activity.selectedFile.getFileName();
        String fileFullPath = activity.selectedFile.getFilePath();
        int status = activity.selectedFile.getState();
        int action = activity.selectedFile.getActionType();
        int error = activity.selectedFile.getErrorCode();
        // State 1 skips the dialog, though the bar was already hidden and the delayed message
        // still restores it.
        if (status != 1) {
            // If no branch below matches, such as state 2 with another error code, item1 stays
            // empty and selectedPosition stays 0, which matches no action.
            String item1Name = ""; // for upload and download
            activity.selectedPosition = 0;
            String item2Name = activity.getResources().getString(R.string.delete_title);

            // State 0 maps to code 1 (cancel), state 2 with error 1 to code 3 (retry) and state 2
            // with error 0 to code 2 (open); action 1 picks the download wording and action 0 the
            // upload wording.
            if (0 == status) {
                if (action == 1) {
                    item1Name = activity.getResources().getString(R.string.cancel_download);
                } else if (action == 0) {
                    item1Name = activity.getResources().getString(R.string.cancel_upload);
                }
                activity.selectedPosition = 1;
            } else if (status == 2 && error == 1) {
                if (action == 1) {
                    item1Name = activity.getResources().getString(R.string.re_download);
                } else if (action == 0) {
                    item1Name = activity.getResources().getString(R.string.re_upload);
                }
                activity.selectedPosition = 3;
            } else if (status == 2 && error == 0) {
                item1Name = activity.getResources().getString(R.string.open);
                activity.selectedPosition = 2;
            }

            // history dialog display
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.cloud_history_dialog,
                    null);

            TextView titleView = (TextView) dialogView.findViewById(R.id.title);
            TextView item1View = (TextView) dialogView.findViewById(R.id.item1);
            TextView item2View = (TextView) dialogView.findViewById(R.id.item2);
            TextView lineView = (TextView) dialogView.findViewById(R.id.line);
            Button cancelView = (Button) dialogView.findViewById(R.id.btn_cancel);
            titleView.setText(friendName);
            item1View.setText(item1Name);
            item2View.setText(item2Name);
            if (activity.selectedPosition == 1) {
                // waiting items can only be cancelled, not deleted
                item2View.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            } else {
                item2View.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }

            AlertDialog dialog = new AlertDialog.Builder(activity).setInverseBackgroundForced(true)
                    .create();
            // Zero spacing on all four sides lets the inflated layout fill the dialog.
            dialog.setView(dialogView, 0, 0, 0, 0);
            dialog.show();

            // Each listener gets the dialog so it can close it after acting.
            cancelView.setOnClickListener(new CancelDialogListener(this, dialog));
            item1View.setOnClickListener(new DialogActionClickListener(this, resolver,
                    fileFullPath, dialog));
            item2View.setOnClickListener(new DeleteClickListener(this, resolver, dialog));
        }
    }
    
    final CloudHistoryActivity activity;
}
