/*
 * Unlike its sibling Mode listeners, it casts no sign vote; it opens sub-item fragment 1 with no
 * Bundle.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ModeFourClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  ModeFourClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.owner.fragment.showSubItemFragment(null, 1);
  }
}
