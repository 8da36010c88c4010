package com.talletia.share.connection;

/**
 * UserConnectionListener receives notification from UserConnectionHandler
 * 
 */
public interface UserConnectionListener {

    /**
     * Notified when receive user online notification
     */
    public void getBluetoothPlatformType();

    /**
     * Notified with the event type carried by the message
     */
    public void onUserEvent(int type);

    /**
     * Called from UserConnectionHandler on its looper thread; gets no message data.
     */
    public void getApkPath();

    /**
     * Same thread, also without message data.
     */
    public void onUserStateReset();
}
