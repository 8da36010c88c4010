/*
 * Runs the LinkZone user login on a background thread, building the server interface from the
 * settings screen's appContext.
 */
package zte.com.wilink.settings;

import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

class ServerRequestThread extends Thread {
    
	final WiLinkSettings settings;

    ServerRequestThread(WiLinkSettings settings2) {
        settings = settings2;
    }

    @Override
    public void run() {
        new LinkZoneServerInterface(settings.appContext).loginUser();
    }
}
