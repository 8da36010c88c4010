/*
 * Forwards a click to the fragment's showLocationActivity, reached through the owning adapter's
 * fragment field.
 */
package zte.com.wilink.wifi;

import android.view.View;

class RefreshClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  RefreshClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.owner.fragment.showLocationActivity();
  }
}
