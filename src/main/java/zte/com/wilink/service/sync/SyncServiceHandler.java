/*
 * Routes messages for the sync service. A sync request (1) is passed on to the service's work
 * handler. A finished sync (2) stops the service unless another request still waits on this
 * handler.
 */
package zte.com.wilink.service.sync;

import android.os.Handler;
import android.os.Message;

class SyncServiceHandler extends Handler {
    final TacticSyncService service;

    SyncServiceHandler(TacticSyncService s) {
        super();
        service = s;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // sync request
            case 1:
                service.cancelPendingSync(this);
                service.workHandler.sendEmptyMessage(1);
                break;

            // sync finished
            case 2:
                // A request still queued here keeps the service running, so the method returns
                // early.
                if (!hasMessages(1))
                    service.stopSelf();
                else
                    return;
                break;

            default:
                break;
        }

        super.handleMessage(msg);
    }
}
