package com.talletia.share.connection;

import com.talletia.share.info.MediaInfo;

import java.util.List;

/**
 * WifiConnectionListener receives notification from WifiConnectionHandler
 * 
 */
public interface WifiConnectionListener {

    /**
     * Notified with the current AP list after a scan
     */
    public void onApListUpdated(List<MediaInfo> apInfos);

    /**
     * Notified when the AP list has grown since the last scan
     */
    public void onNewApFound(List<MediaInfo> apInfos);

    /**
     * Notified when wifi is connected.
     */
    public void onWifiConnected();
}
