package com.talletia.share.connection;

import android.os.Handler;
import android.os.Message;

import com.talletia.share.config.AppConstants;
import com.talletia.share.log.ShareLogger;

/**
 * 
 * UserConnectionHandler can handle user connection related actions and notify
 * other modules
 * 
 */
public class UserConnectionHandler extends Handler {

	private static final String TAG = "ASuserConnectionHandler";

	private UserConnectionListener listener = null;

	public UserConnectionHandler(UserConnectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Each handled code calls exactly one listener method. A null listener, or any other code,
	 * makes the message a no-op.
	 */
	public void handleMessage(Message message) {
		switch (message.what) {
		// user online
		case AppConstants.EVENT_USER_ONLINE:
			ShareLogger.info(TAG, "receive user online message");
			if (listener != null) {
				listener.onUserOnline();
			}
			break;
		case AppConstants.EVENT_USER_OFFLINE:
			if (listener != null) {
				listener.onUserOffline();
			}
			break;
		case AppConstants.EVENT_CONNECT_FAILED:
			if (listener != null) {
				// The reason travels in arg1. An unset arg1 arrives as 0.
				int reason = message.arg1;
				listener.onConnectFailed(reason);
			}
			break;
		case AppConstants.EVENT_KICKED:
			if (listener != null) {
				listener.onKicked();
			}
			break;
		}
	}
}
