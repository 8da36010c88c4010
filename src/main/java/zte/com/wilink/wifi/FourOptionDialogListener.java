/*
 * Acts on the choice from a four-item dialog about the access point at the fragment's
 * selectedIndex. Item 0 forgets the network and its stored data, item 1 opens the broadcast edit
 * dialog, item 2 opens the web portal, and item 3 disables and disconnects the network while Wi-Fi
 * is on. selectedIndex must already be set, as AccessPointLongClickListener does before showing a
 * dialog.
 */
package zte.com.wilink.wifi;

import android.content.DialogInterface;
import android.net.wifi.WifiConfiguration;

import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.db.WifiStatisticsDb;

class FourOptionDialogListener
  implements DialogInterface.OnClickListener
{
  final WifiSettingFragment fragment;
  
  FourOptionDialogListener(WifiSettingFragment paramWifiSettingFragment)
  {
    this.fragment = paramWifiSettingFragment;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == 0)
    {
      // selectedIndex still indexes displayedAps, so that list must not change between the long
      // press and this choice.
      AccessPoint localAccessPoint = (AccessPoint)this.fragment.displayedAps.get(this.fragment.selectedIndex);
      this.fragment.wifiManager.removeNetwork(localAccessPoint.networkId);
      // Also deletes the point's usage records and saved password, keyed by SSID and by security
      // type, which is passed as a string here.
      WifiStatisticsDb.deleteItemByBackup(localAccessPoint.ssid, String.valueOf(localAccessPoint.securityType), this.fragment.getActivity().getContentResolver());
      ConfigDao.clearPassword(localAccessPoint.ssid, localAccessPoint.securityType, this.fragment.getActivity().getContentResolver());
      // Persists the removal before the fragment is sent its update message.
      this.fragment.wifiManager.saveConfiguration();
      this.fragment.sendUpdateMessage();
    }
    else if (paramInt == 1)
    {
      this.fragment.showEditBroadcastDialog();
    }
    else if (paramInt == 2)
    {
      this.fragment.openWebPortal();
    }
    else if ((paramInt == 3) && (this.fragment.wifiManager.isWifiEnabled()))
    {
      AccessPoint localAccessPoint = (AccessPoint)this.fragment.displayedAps.get(this.fragment.selectedIndex);
      this.fragment.wifiManager.disableNetwork(localAccessPoint.networkId);
      // A fresh configuration carrying only the network id and priority 0 is used to set that
      // network's priority to 0.
      WifiConfiguration localWifiConfiguration = new WifiConfiguration();
      localWifiConfiguration.networkId = localAccessPoint.networkId;
      localWifiConfiguration.priority = 0;
      this.fragment.wifiManager.updateNetwork(localWifiConfiguration);
      this.fragment.wifiManager.saveConfiguration();
      this.fragment.wifiManager.disconnect();
    }
  }
}
