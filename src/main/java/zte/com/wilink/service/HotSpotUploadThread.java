/*
 * Shares one hotspot with the server on a separate thread: the constructor captures the city,
 * address and coordinates, and run builds a HotSpot from the service's current SSID, MAC,
 * encryption type, password and broadcast flag and passes it with the coordinates to shareHotSpot.
 */
package zte.com.wilink.service;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

class HotSpotUploadThread extends Thread {
    final zte.com.wilink.service.LinkZoneService service;
    final String address;
    final String city;
    final double latitude;
    final double longitude;

    /**
     * The first string becomes the city and the second the address, which is the reverse of the
     * field order above.
     */
    HotSpotUploadThread(zte.com.wilink.service.LinkZoneService linkzoneservice, String s, String s1, double d, double d1) {
        super();
        service = linkzoneservice;
        city = s;
        address = s1;
        latitude = d;
        longitude = d1;
    }

    @Override
    public void run() {
        // The service's hotspot fields are read when the thread runs, not when it is built, so
        // values changed after construction are the ones uploaded.
        LinkZoneServerInterface linkzoneserverinterface = new LinkZoneServerInterface(service.mContext, service.serverHandler);
        HotSpot hotspot = new HotSpot();
        hotspot.setSsid(service.hotSpotSsid);
        hotspot.setMac(service.hotSpotMac);
        hotspot.setEncryptionType(service.hotSpotEncryptionType);
        hotspot.setPassword(service.hotSpotPassword);
        hotspot.setBroadcast(service.hotSpotBroadcast);
        hotspot.setCity(city);
        hotspot.setAddress(address);
        linkzoneserverinterface.shareHotSpot(latitude, longitude, hotspot);
    }
}
