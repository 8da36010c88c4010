/*
 * Click handler that finishes the upload activity it was built with, closing that screen.
 */
package zte.com.wilink.cloud;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	final UploadFileActivity activity;
	FinishOnClickListener(UploadFileActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		this.activity.finish();
	}
}
