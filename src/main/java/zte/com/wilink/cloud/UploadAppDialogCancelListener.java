/*
 * Closes the activity's current upload prompt without starting anything, printing and ignoring any
 * Throwable from cancel.
 */
package zte.com.wilink.cloud;

import android.view.View;

class UploadAppDialogCancelListener implements View.OnClickListener {
	
	final UploadAppItemClickListener itemListener;

	UploadAppDialogCancelListener(UploadAppItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public void onClick(View v) {
		try {
			itemListener.activity.dialog.cancel();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
