/*
 * Shares the detail screen's saved network with the server, off the UI thread. It sends the
 * encryption type, MAC, SSID, password, broadcast text, city, address and the coordinates captured
 * at construction, and results go through the activity's shareHandler.
 */
package zte.com.wilink.wifi;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

class WifiDetailSaveThread extends Thread {
  final WifiDetailActivity activity;
  final double latitude;
  final double longitude;
  final String city;
  final String address;
  
  WifiDetailSaveThread(final WifiDetailActivity activity,
      final String city, final String address,
      final double latitude, final double longitude) {
    super();
    this.activity = activity;
    this.city = city;
    this.address = address;
    this.latitude = latitude;
    this.longitude = longitude;
  }
  
  @Override
  public void run() {
    final LinkZoneServerInterface serverInterface = 
      new LinkZoneServerInterface(activity.appContext, activity.shareHandler);
    
    final HotSpot hotSpot = new HotSpot();
    // Without a saved config, nothing is sent and this thread itself posts no message.
    if (activity.savedConfig != null) {
      hotSpot.setEncryptionType(activity.savedConfig.encryptionType);
      hotSpot.setMac(activity.savedConfig.mac);
      hotSpot.setSsid(activity.ssid);
      hotSpot.setPassword(activity.savedConfig.password);
      hotSpot.setBroadcast(activity.shareBroadcastText);
      hotSpot.setCity(city);
      hotSpot.setAddress(address);
      // Latitude and longitude go as separate arguments; they are not set on the HotSpot object.
      serverInterface.shareHotSpot(latitude, longitude, hotSpot);
    }
  }
}
