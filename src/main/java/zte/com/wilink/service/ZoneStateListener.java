package zte.com.wilink.service;

/**
 * Callback handed to the LinkZoneServiceManager constructor. It is called with the constructor's
 * extra value once the service is bound.
 */
public interface ZoneStateListener {

    void onCloudStatusChanged(int extra);
}
