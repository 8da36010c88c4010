/*
 * Handles a long press on an access point row. Saved networks (networkId 0 or more) store their
 * position in selectedIndex and open one dialog type if they are the connected SSID, another
 * otherwise; unsaved rows do nothing.
 */
package zte.com.wilink.wifi;

import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

class AccessPointLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final WifiSettingFragment fragment;
  
  AccessPointLongClickListener(WifiSettingFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The list position indexes displayedAps directly, so that list must match the adapter's rows.
    AccessPoint localAccessPoint = (AccessPoint)this.fragment.displayedAps.get(paramInt);
    if (localAccessPoint.networkId >= 0)
    {
      this.fragment.selectedIndex = paramInt;
      // Both checks are needed: a CONNECTED state alone is not enough, because the SSID must also
      // equal the one the location service reports.
      if ((localAccessPoint.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) && (this.fragment.locationService.getConnectedSsid().equals(localAccessPoint.ssid))) {
        this.fragment.showDialogForType(0);
      } else {
        this.fragment.showDialogForType(1);
      }
    }
    // Returning false reports the long press as not handled.
    return false;
  }
}
