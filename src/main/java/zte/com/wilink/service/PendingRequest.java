/*
 * Holds one queued listener and the int passed to its onCloudStatusChanged when the service
 * connects.
 */
package zte.com.wilink.service;

class PendingRequest {

    final LinkZoneServiceManager manager;

    ZoneStateListener serviceInterface;
    int extra;

    PendingRequest(LinkZoneServiceManager manager) {
        super();
        this.manager = manager;
    }
}
