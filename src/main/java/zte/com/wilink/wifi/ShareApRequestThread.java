package zte.com.wilink.wifi;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

class ShareApRequestThread extends Thread {
  
  final ShareApDialog dialog;
  
  ShareApRequestThread(final ShareApDialog dialog) {
    super();
    this.dialog = dialog;
  }
  
  /**
   * Runs off the UI thread, and results return through dialog.handler. The password sent is
   * getSharePassword(), and the location is 0.0, 0.0.
   */
  public void run() {
    final LinkZoneServerInterface serverInterface = 
      new LinkZoneServerInterface(this.dialog, dialog.handler);
    HotSpot hotSpot = new HotSpot();
    hotSpot.setSsid(this.dialog.apInfo.ssid);
    hotSpot.setMac(this.dialog.apInfo.getBssid());
    hotSpot.setEncryptionType(this.dialog.apInfo.securityType);
    hotSpot.setPassword(dialog.apInfo.getSharePassword());
    serverInterface.shareHotSpot(0.0, 0.0, hotSpot);
  }
}
