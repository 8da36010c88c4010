/*
 * Passes 0 to the owning adapter's applySignVote, the lowest value any Mode listener uses.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ModeOneClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  ModeOneClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.owner.applySignVote(0);
  }
}
