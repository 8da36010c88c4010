/*
 * Passes 2 to the owning adapter's applySignVote; the Mode listeners' values run from 0 to 3, and
 * ModeFour passes none.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ModeThreeClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  ModeThreeClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.owner.applySignVote(2);
  }
}
