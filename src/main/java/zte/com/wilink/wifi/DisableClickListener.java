/*
 * Forwards a click to the owning adapter's applyRemarkVote with false; EnableClickListener passes
 * true.
 */
package zte.com.wilink.wifi;

import android.view.View;

class DisableClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  DisableClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.owner.applyRemarkVote(false);
  }
}
