/*
 * Forwards a click to the fragment's openWebPortal through the owning adapter; item 2 of
 * FourOptionDialogListener calls the same method.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ShowDetailClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  ShowDetailClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.owner.fragment.openWebPortal();
  }
}
