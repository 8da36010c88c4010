/*
 * Turns a queued MSG_WIFI_CONNECTED message into a log line and a call to the listener's
 * onWifiConnected; every other message code is passed to the base Handler with no other effect.
 */
package com.talletia.share.connection;

import android.os.Handler;
import android.os.Message;

import com.talletia.share.config.AppConstants;
import com.talletia.share.log.ShareLogger;

/**
 * WifiConnectionHandler can handle Wifi automatic connection actions and notify
 * other modules
 * 
 */
public class WifiConnectionHandler extends Handler {

	private static final String TAG = "ASwifiConnectionHandler";

	private WifiConnectionListener listener = null;

	public WifiConnectionHandler(WifiConnectionListener listener) {
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// wifi connected
		case AppConstants.MSG_WIFI_CONNECTED:
			ShareLogger.info(TAG, "wifi connected!");
			this.notifyConnected();
			break;
		}

		super.handleMessage(msg);
	}

	private void notifyConnected() {
		// The listener may be null, in which case the event is only logged.
		if (listener != null) {
			listener.onWifiConnected();
		}
	}
}
