/*
 * Turns Wi-Fi off whenever any message arrives and records this as true in is_Linkzone_close_wifi;
 * WifiConnectManager sends it with a delay when a scan finds no usable network.
 */
package zte.com.wilink.location;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WifiCloseHandler extends Handler
{
	
	final  WifiConnectManager connectManager ;
  WifiCloseHandler(WifiConnectManager connectManager)
  {
	  this.connectManager = connectManager;
  }

  public void handleMessage(Message message)
  {
	
      super.handleMessage(message);
      // Calls WifiManager directly, so the locations_management_on check in
      // WifiConnectManager.setWifiEnabled does not apply here.
      this.connectManager.wifiManager.setWifiEnabled(false);
      this.connectManager.preferences.edit().putBoolean("is_Linkzone_close_wifi", true).commit();
      Log.i("WifiConnectManager", "[handleMessage] set isAppBackgroundCloseWifi = true ");
      
  }

}
