/*
 * When the add button is pressed, opens the fragment's connect dialog with no access point, but
 * only while Wi-Fi is on.
 */
package zte.com.wilink.wifi;

import android.view.View;

class AddPlanClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment.AccessPointAdapter owner;
  
  AddPlanClickListener(WifiSettingFragment.AccessPointAdapter paramAccessPointAdapter)
  {
    this.owner = paramAccessPointAdapter;
  }
  
  @Override
  public void onClick(View paramView)
  {
    com.umeng.a.f.b(this.owner.fragment.appContext, "onButtonClick", "settingFragment_AddPlan");
    // With Wi-Fi off, the click ends after the call above.
    if (this.owner.fragment.wifiManager.isWifiEnabled()) {
      this.owner.fragment.showConnectDialog(null, true);
    }
  }
}
