/*
 * Handler that calls initCloudPath on its SdcardListener for every message, whatever its what
 * code, on the handler's thread.
 */
package zte.com.wilink.cloud;

import android.os.Handler;
import android.os.Message;

class SdcardListenerHandler extends Handler {

	final SdcardListener listener;
	
	SdcardListenerHandler(SdcardListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		listener.initCloudPath();
	}
}
