/*
 * Passes 1 to the owning adapter's applySignVote when its view is clicked.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ModeTwoClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  ModeTwoClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.owner.applySignVote(1);
  }
}
