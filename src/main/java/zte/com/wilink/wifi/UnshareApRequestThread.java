/*
 * Asks the server to unshare the dialog's hotspot by BSSID and SSID, off the UI thread. It records
 * the outcome in the dialog's status and then posts a message so the view updates on the handler's
 * thread.
 */
package zte.com.wilink.wifi;

import android.util.Log;

import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

class UnshareApRequestThread extends Thread {
  final UnshareApDialog dialog;
  
  UnshareApRequestThread(final UnshareApDialog dialog) {
    super();
    this.dialog = dialog;
  }
  
  public void run() {
    LinkZoneServerInterface serverInterface = 
      new LinkZoneServerInterface(this.dialog);
    HotSpot hotSpot = new HotSpot();
    hotSpot.setMac(this.dialog.apInfo.getBssid());
    hotSpot.setSsid(this.dialog.apInfo.ssid);
    int code = serverInterface.unShareHotSpot(hotSpot);
    Log.i("UnshareAPDialog", "unShare code:" + code); 
    // Only code 200 counts as success and saves the config as unshared; any other code leaves the
    // config as it was.
    if (code == 200) {
      this.dialog.setStatus(UnshareApDialog.STATUS_SUCCESS);
      this.dialog.saveConfig(false);
    } else {
      this.dialog.setStatus(UnshareApDialog.STATUS_FAILED);
    }
    // The status is written before this message, so the handler's refreshView sees the final
    // result.
    this.dialog.handler.sendEmptyMessage(0);
  }
}
