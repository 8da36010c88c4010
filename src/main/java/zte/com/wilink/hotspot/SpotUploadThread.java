/*
 * Background thread that shares the activity's currentHotspot with the server. It copies
 * encryption type, MAC, SSID and password, takes pendingUid as the broadcast text, adds the city
 * and address given at construction, and calls shareHotSpot with the coordinates. The server
 * interface is built with historyHandler. currentHotspot and pendingUid must be set before start.
 */
package zte.com.wilink.hotspot;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

/**
 * 上传热点信息的线程
 * */
class SpotUploadThread extends Thread {
	final HotspotHistoryActivity activity;

	final String city;
    final String address;
    final double latitude;
    final double longitude;

    SpotUploadThread(HotspotHistoryActivity hotspothistoryactivity,String city,String address,double latitude,double longitude) {
		activity = hotspothistoryactivity;
		this.city=city;
		this.address=address;
		this.latitude=latitude;
		this.longitude=longitude;
	}

	@Override
	public void run() {
            LinkZoneServerInterface linkServerInterface = new LinkZoneServerInterface(activity.context,
                    activity.historyHandler);
            HotSpot hotSpot = new HotSpot();
            hotSpot.setEncryptionType(activity.currentHotspot.getEncryptionType());
            hotSpot.setMac(activity.currentHotspot.getMac());
            hotSpot.setSsid(activity.currentHotspot.getSsid());
            hotSpot.setPassword(activity.currentHotspot.getPassword());
            hotSpot.setBroadcast(activity.pendingUid);
            hotSpot.setCity(city);
            hotSpot.setAddress(address);
            linkServerInterface.shareHotSpot(latitude, longitude,hotSpot);
        }
    }
