/*
 * Forwards a click to the fragment's openUnshareDialog, reached through the owning adapter's
 * fragment field.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ShowSettingClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  ShowSettingClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.owner.fragment.openUnshareDialog();
  }
}
