package zte.com.wilink.cloud;

import android.os.Handler;
import android.os.Message;

class UploadAppHandler extends Handler {
	
	final UploadAppActivity activity;
	
	UploadAppHandler(UploadAppActivity activity){
		this.activity = activity;
	}
	/**
	 * Every message, whatever its what value, runs the activity's checkFriendAndFinish.
	 */
	@Override
	public void handleMessage(Message paramMessage) {
        this.activity.checkFriendAndFinish();
        super.handleMessage(paramMessage);
	}
}
