/*
 * On a row's click, stores the row's access point in the fragment as pendingAccessPoint and opens
 * its detail activity; rows with no access point bound ignore the click.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ConfigSelectClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.ViewHolder section;
  
  ConfigSelectClickListener(WifiSettingFragment.ViewHolder paramViewHolder)
  {
    this.section = paramViewHolder;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.section.accessPoint != null)
    {
      this.section.fragment.pendingAccessPoint = this.section.accessPoint;
      this.section.fragment.startDetailActivity(this.section.accessPoint);
    }
  }
}
