/*
 * Runs a server upload on its own thread, and the service deletes its sync data only after
 * uploadDataToServer returns.
 */
package zte.com.wilink.service;

import zte.com.wilink.wifi.serverInterface.BeanHolder;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

class ServerCallThread extends Thread {
    final LinkZoneService service;
    final LinkZoneServerInterface serverInterface;
    final BeanHolder callback;

    ServerCallThread(LinkZoneService service, LinkZoneServerInterface serverInterface, BeanHolder callback) {
        super();
        this.service = service;
        this.serverInterface = serverInterface;
        this.callback = callback;
    }

    @Override
    public void run() {
        // If the upload throws, the deletion below is skipped.
        serverInterface.uploadDataToServer(callback);
        service.deleteSyncData();
    }
}
