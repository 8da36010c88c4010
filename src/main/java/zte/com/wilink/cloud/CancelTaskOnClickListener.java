/*
 * Click handler that first asks the upload activity to upload its selected file and then cancels
 * the dialog. The upload call sits outside the try, so only failures in cancel are caught and
 * printed.
 */
package zte.com.wilink.cloud;

import android.view.View;

class CancelTaskOnClickListener implements View.OnClickListener {
	
	final UploadFileActivity activity;
	
	CancelTaskOnClickListener(UploadFileActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(View view) {
		this.activity.uploadSelectedFile();
		try {
			this.activity.dialog.cancel();
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
	}
}
