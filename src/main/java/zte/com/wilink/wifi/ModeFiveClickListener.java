/*
 * Forwards a click to the owning adapter's applySignVote with 3; ModeOne through ModeThree pass 0
 * to 2.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ModeFiveClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  ModeFiveClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.owner.applySignVote(3);
  }
}
