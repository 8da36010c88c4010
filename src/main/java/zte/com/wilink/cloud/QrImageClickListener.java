/*
 * Click handler on the QR image that shows dialog 2 of the cloud activity.
 */
package zte.com.wilink.cloud;

import android.util.Log;
import android.view.View;

class QrImageClickListener implements View.OnClickListener {
	final CloudActivity activity;
	QrImageClickListener(CloudActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		Log.i(CloudActivity.logTag, "on click qr_image");
		this.activity.showDialog(2);
	}
}
