/*
 * Click handler that only cancels the upload activity's dialog. Any Throwable from cancel is
 * printed and swallowed rather than passed on.
 */
package zte.com.wilink.cloud;

import android.view.View;

class CancelTaskListener implements View.OnClickListener {
	
	final UploadFileActivity activity;
	
	CancelTaskListener(UploadFileActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(View paramview) {
		try {
			this.activity.dialog.cancel();
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
	}
}
