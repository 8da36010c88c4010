/*
 * Opens sub-item fragment 3 with no Bundle, then calls com.umeng.a.f.b with the app context and
 * two strings.
 */
package zte.com.wilink.wifi;

import android.view.View;

class SpeedTestClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment fragment;
  
  SpeedTestClickListener(WifiSettingFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.fragment.showSubItemFragment(null, 3);
    com.umeng.a.f.b(this.fragment.appContext, "onAPPClick", "SpeedTest");
  }
}
