/*
 * Forwards a click to the owning adapter's applyRemarkVote with true, the counterpart to
 * DisableClickListener's false.
 */
package zte.com.wilink.wifi;

import android.view.View;

class EnableClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  EnableClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.owner.applyRemarkVote(true);
  }
}
