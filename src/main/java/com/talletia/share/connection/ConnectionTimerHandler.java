/*
 * Runs two delayed timers on one Handler's message queue: a one-shot timeout that calls onTimeout
 * 30 seconds after scheduleTimeout, and a retry that fires every second, calling speak() on the
 * session's connection monitor and then onRetry, until cancelRetry removes it. The two timers are
 * told apart only by the message codes 12345 and 12346, which the schedule, cancel and handle code
 * must keep in step.
 */
package com.talletia.share.connection;

import android.os.Handler;
import android.os.Message;

import com.talletia.share.util.AppSession;

/**
 * ConnectionTimerHandler can handle timer actions and notify other modules when connection timer expires
 * 
 */
public class ConnectionTimerHandler extends Handler {

    private static final String TAG = "ASconnectionTimerHandler";

    private ConnectionTimerListener listener = null;

    public ConnectionTimerHandler(ConnectionTimerListener listener) {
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
        // connection timeout
        case 12345:
            if (listener != null) {
                listener.onTimeout();
            }
            break;

        // connection retry
        case 12346:
            AppSession.getSessionManager().getConnectionMonitor().speak();

            // The next retry is queued before onRetry runs, so a listener that calls cancelRetry
            // inside onRetry removes it and ends the loop.
            scheduleRetry();
            if(listener != null) {
                listener.onRetry();
            }
            break;

        default:
            break;
        }

        super.handleMessage(msg);
    }

    /**
     * Each call queues one more message, so two calls give two timeouts; cancelTimeout removes
     * every pending one.
     */
    public void scheduleTimeout() {
        Message msg = new Message();
        msg.what = 12345;
        this.sendMessageDelayed(msg, 30000L);
    }
    
    public void scheduleRetry() {
        Message msg = new Message();
        msg.what = 12346;
        this.sendMessageDelayed(msg, 1000L);
    }

    public void cancelTimeout() {
        this.removeMessages(12345);
    }

    public void cancelRetry() {
        this.removeMessages(12346);
    }
}
