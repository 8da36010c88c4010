/*
 * Opens sub-item fragment 0 with a Bundle whose "ssid" key holds the SSID of the first entry in
 * the fragment's connectedAps, so that list must be non-empty when the view is clicked.
 */
package zte.com.wilink.wifi;

import android.os.Bundle;
import android.view.View;

class HotSpotSsidClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  HotSpotSsidClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    Bundle bundle = new Bundle();
    bundle.putString("ssid", ((AccessPoint)this.owner.fragment.connectedAps.get(0)).ssid);
    this.owner.fragment.showSubItemFragment(bundle, 0);
  }
}
