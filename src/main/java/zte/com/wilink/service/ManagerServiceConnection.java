/*
 * Receives the binding result for LinkZoneServiceManager. On connect it turns the binder into the
 * service proxy, clears the in-progress flag and calls onCloudStatusChanged on each queued
 * listener with its extra. On disconnect it clears the proxy, so the manager's wrappers fall back
 * to their defaults.
 */
package zte.com.wilink.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class ManagerServiceConnection implements ServiceConnection {

    final LinkZoneServiceManager manager;

    ManagerServiceConnection(LinkZoneServiceManager manager) {
        super();
        this.manager = manager;
    }

    public void onServiceConnected(ComponentName className, IBinder binder) {

        Log.i("LinkZoneServiceManager", "onServiceConnected");

        LinkZoneServiceManager.remoteService = ILinkZoneServiceStub
                .asInterface(binder);

        LinkZoneServiceManager.isConstructing = false;

        // Deliver the requests queued while the service was being bound
        if (LinkZoneServiceManager.pendingCalls.size() > 0) {
            int i = 0;
            for (i = 0; i < LinkZoneServiceManager.pendingCalls.size(); i++) {
                ((PendingRequest) LinkZoneServiceManager.pendingCalls.get(i)).serviceInterface
                        .onCloudStatusChanged(((PendingRequest) LinkZoneServiceManager.pendingCalls
                                .get(i)).extra);
                ((PendingRequest) LinkZoneServiceManager.pendingCalls.get(i)).serviceInterface = null;
            }
            // Empties the queue so each listener is called once per bind.
            LinkZoneServiceManager.pendingCalls.removeAll(LinkZoneServiceManager.pendingCalls);
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        Log.i("LinkZoneServiceManager", "onServiceDisconnected");
        LinkZoneServiceManager.remoteService = null;
    }
}
