package com.talletia.share.connection;

/**
 * ConnectionTimerListener receives notification from ConnectionTimerHandler
 * 
 */
public interface ConnectionTimerListener {

    /**
     * Notified when connection timer expires.
     */
    public void onTimeout();
    
    /**
     * Notified when connection timer retries.
     */
    public void onRetry();
}
