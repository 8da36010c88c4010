/*
 * Unshares the detail screen's hotspot on a worker thread and posts the server's result code to
 * the activity's shareHandler as message 0.
 */
package zte.com.wilink.wifi;

import android.os.Message;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

class WifiDetailQueryThread extends Thread {

  final WifiDetailActivity activity;
  
  WifiDetailQueryThread(final WifiDetailActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public void run() {
    final LinkZoneServerInterface serverInterface = 
      new LinkZoneServerInterface(activity.appContext);
    final HotSpot hotSpot = new HotSpot();
    // infoList index 3 supplies the MAC address that identifies the hotspot on the server.
    hotSpot.setMac(activity.infoList.get(3));
    hotSpot.setSsid(activity.ssid);
    int resultCode = serverInterface.unShareHotSpot(hotSpot);
    
    Message message = new Message();
    message.what = 0;
    // The int result code is autoboxed to an Integer, so the receiver must unbox it from obj.
    message.obj = resultCode;
    activity.shareHandler.sendMessage(message);
  }
}
