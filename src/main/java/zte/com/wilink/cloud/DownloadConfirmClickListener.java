/*
 * Confirm button of a single-file download dialog: it calls prepareDownload with the URL, the name
 * and the third string it was built with, then closes the dialog. On success it posts a what 0
 * message to updateHandler with that name and a count of 1, using the same bundle keys as
 * DownloadClickListener. On failure it shows a storage toast.
 */
package zte.com.wilink.cloud;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import zte.com.wilink.R;

class DownloadConfirmClickListener implements View.OnClickListener {
	
	final FriendActivity activity;
	private final String fileUrl;
	private final String fileName;
	private final String filePath;
	private final AlertDialog dialog;

	public void onClick(View v) {
		if (activity.prepareDownload(fileUrl, fileName, filePath)) {
			// notify icon
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("zte.com.linkzone.filename", fileName);
			data.putInt("zte.com.linkzone.file。count", 1);
			msg.setData(data);
			msg.what = 0;
			activity.updateHandler.sendMessage(msg);
		} else {
			Toast.makeText(activity.context,
					activity.getResources().getString(R.string.no_sdcard_or_other_memory), 
					Toast.LENGTH_LONG).show();
		}
		
		// The dialog is cancelled after both outcomes; any Throwable from cancel is printed and
		// does not escape the click.
		try {
			this.dialog.cancel();
		} catch (Throwable th) {
			th.printStackTrace();
		}

		return;
	}

	DownloadConfirmClickListener(FriendActivity activity, String fileUrl, String fileName, String filePath, AlertDialog dialog) {
		this.activity = activity;
		this.fileUrl = fileUrl;
		this.fileName = fileName;
		this.filePath = filePath;
		this.dialog = dialog;
	}
}
