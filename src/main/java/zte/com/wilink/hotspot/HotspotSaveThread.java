/*
 * Uploads one hotspot on a background thread. It copies encryption type, MAC, SSID, password and
 * the dialog text from the activity, adds the city and address passed in, and calls shareHotSpot
 * with the coordinates. The server interface is built with the activity's responseHandler, and
 * this thread itself sends no message.
 */
package zte.com.wilink.hotspot;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

/**
 * 后台上传热点信息及位置
 */
class HotspotSaveThread extends Thread {

    public void run() {
        LinkZoneServerInterface inf = new LinkZoneServerInterface(activity.appContext, activity.responseHandler);
        HotSpot hs = new HotSpot();
        hs.setEncryptionType(activity.encryptionType);
        hs.setMac(activity.mac);
        hs.setSsid(activity.ssid);
        hs.setPassword(activity.password);
        hs.setBroadcast(activity.city);
        hs.setCity(city);
        hs.setAddress(address);
        inf.shareHotSpot(latitude, longitude, hs);
    }

    final HotspotInfoActivity activity;
    final String city;
    final String address;
    final double latitude;
    final double longitude;

    /**
     * s becomes city, s1 address, d latitude and d1 longitude.
     */
    HotspotSaveThread(HotspotInfoActivity hotspotinfoactivity, String s, String s1, double d, double d1) {
        super();
        activity = hotspotinfoactivity;
        city = s;
        address = s1;
        latitude = d;
        longitude = d1;

    }
}
