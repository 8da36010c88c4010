package com.talletia.share.connection;

/**
 * UserConnectionListener receives notification from UserConnectionHandler
 * 
 */
public interface UserConnectionListener {

    /**
     * Notified when receive user online notification
     */
    public void onUserOnline();

    /**
     * Notified with the reason carried by the connection-fail message
     */
    public void onConnectFailed(int reason);

    /**
     * Called from UserConnectionHandler on its looper thread; gets no message data.
     */
    public void onUserOffline();

    /**
     * Same thread, also without message data.
     */
    public void onKicked();
}
