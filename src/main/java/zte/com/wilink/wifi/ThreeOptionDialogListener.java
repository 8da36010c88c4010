/*
 * Acts on the choice from a three-item dialog about the access point at the fragment's
 * selectedIndex. Item 0 forgets the network and its stored records, item 1 opens the broadcast
 * edit dialog, and item 2 disables and disconnects it while Wi-Fi is on. It matches
 * FourOptionDialogListener without the web-portal item, so the disable choice is index 2 here
 * rather than 3.
 */
package zte.com.wilink.wifi;

import android.content.DialogInterface;
import android.net.wifi.WifiConfiguration;

import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.db.WifiStatisticsDb;

class ThreeOptionDialogListener
  implements DialogInterface.OnClickListener
{
  final WifiSettingFragment fragment;
  
  ThreeOptionDialogListener(WifiSettingFragment paramWifiSettingFragment)
  {
    this.fragment = paramWifiSettingFragment;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramInt == 0)
    {
      AccessPoint localAccessPoint = (AccessPoint)this.fragment.displayedAps.get(this.fragment.selectedIndex);
      this.fragment.wifiManager.removeNetwork(localAccessPoint.networkId);
      WifiStatisticsDb.deleteItemByBackup(localAccessPoint.ssid, String.valueOf(localAccessPoint.securityType), this.fragment.getActivity().getContentResolver());
      // The password is cleared by SSID and integer security type, while the usage records above
      // take the type as a string.
      ConfigDao.clearPassword(localAccessPoint.ssid, localAccessPoint.securityType, this.fragment.getActivity().getContentResolver());
      this.fragment.wifiManager.saveConfiguration();
      this.fragment.sendUpdateMessage();
    }
    else if (paramInt == 1)
    {
      this.fragment.showEditBroadcastDialog();
    }
    else if ((paramInt == 2) && (this.fragment.wifiManager.isWifiEnabled()))
    {
      AccessPoint localAccessPoint = (AccessPoint)this.fragment.displayedAps.get(this.fragment.selectedIndex);
      this.fragment.wifiManager.disableNetwork(localAccessPoint.networkId);
      WifiConfiguration localWifiConfiguration = new WifiConfiguration();
      localWifiConfiguration.networkId = localAccessPoint.networkId;
      localWifiConfiguration.priority = 0;
      this.fragment.wifiManager.updateNetwork(localWifiConfiguration);
      this.fragment.wifiManager.saveConfiguration();
      // Disconnecting comes after the configuration is saved, so the network is already disabled
      // and stored when the link drops.
      this.fragment.wifiManager.disconnect();
    }
  }
}
