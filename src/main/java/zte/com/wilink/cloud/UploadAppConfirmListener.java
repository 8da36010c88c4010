/*
 * Starts the upload with the fileName, statusText and serverHost values that
 * UploadAppItemClickListener stored on the activity. It then closes the prompt, swallowing any
 * error from cancel.
 */
package zte.com.wilink.cloud;

import android.view.View;

class UploadAppConfirmListener implements View.OnClickListener {
	
	final UploadAppItemClickListener itemListener;

	UploadAppConfirmListener(UploadAppItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public void onClick(View v) {
		itemListener.activity.startUpload(itemListener.activity.fileName,
				itemListener.activity.statusText,
				itemListener.activity.serverHost);
		try {
			itemListener.activity.dialog.cancel();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
