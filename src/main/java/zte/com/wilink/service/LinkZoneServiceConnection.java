/*
 * Handles the bind result for LinkZoneServiceManager. On connect, it stores the remote interface
 * in the manager's static field and clears isConstructing. It then delivers each queued
 * PendingRequest by calling onValueChanged with that request's argument, and empties the queue
 * afterwards. On disconnect it only clears the remote interface, so callers see null until the
 * next connect.
 */
package zte.com.wilink.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class LinkZoneServiceConnection implements ServiceConnection
{
    final LinkZoneServiceManager manager;

    LinkZoneServiceConnection(LinkZoneServiceManager linkZoneServiceManager)
    {
        manager = linkZoneServiceManager;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        Log.i("LinkZoneServiceManager", "onServiceConnected");
        LinkZoneServiceManager.remoteService = LinkZoneService2.Stub.asInterface(ibinder);
        LinkZoneServiceManager.isConstructing = false;
        if (LinkZoneServiceManager.pendingRequests.size() > 0)
        {
            for (int i = 0; i < LinkZoneServiceManager.pendingRequests.size(); i++)
            {
            	LinkZoneServiceManager.PendingRequest pendingrequest = (LinkZoneServiceManager.PendingRequest) LinkZoneServiceManager.pendingRequests
                        .get(i);
                pendingrequest.serviceInterface.onValueChanged(pendingrequest.argument);
                pendingrequest.serviceInterface = null;
            }

            // The queue is emptied only after the loop, so each request queued before the
            // connection gets exactly one call.
            LinkZoneServiceManager.pendingRequests.removeAll(LinkZoneServiceManager.pendingRequests);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname)
    {
        Log.i("LinkZoneServiceManager", "onServiceDisconnected");
        LinkZoneServiceManager.remoteService = null;
    }
}
