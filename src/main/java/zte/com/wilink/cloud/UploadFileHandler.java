/*
 * Handler for the upload file screen. Every message, whatever its code, runs checkFriendAndFinish
 * before the default handling.
 */
package zte.com.wilink.cloud;

import android.os.Handler;
import android.os.Message;

class UploadFileHandler extends Handler {
	
	final UploadFileActivity activity;
	
	UploadFileHandler(UploadFileActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		this.activity.checkFriendAndFinish();
		super.handleMessage(msg);
	}
}
