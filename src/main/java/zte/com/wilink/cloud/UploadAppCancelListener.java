/*
 * Finishes UploadAppActivity with RESULT_OK and an "activity.result" extra of 0, so callers tell
 * this outcome apart by the extra, not the result code.
 */
package zte.com.wilink.cloud;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class UploadAppCancelListener implements View.OnClickListener {
	
	final UploadAppActivity activity;

	UploadAppCancelListener(UploadAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("activity.result", 0);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
