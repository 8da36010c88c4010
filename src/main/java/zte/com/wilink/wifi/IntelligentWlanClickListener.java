/*
 * When clicked, starts the IntelligentWLAN activity through the fragment using an explicit intent,
 * then calls com.umeng.a.f.b with the app context and two strings.
 */
package zte.com.wilink.wifi;

import android.content.Intent;
import android.view.View;

import zte.com.wilink.location.IntelligentWLAN;

class IntelligentWlanClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment fragment;
  
  IntelligentWlanClickListener(WifiSettingFragment paramWifiSettingFragment)
  {
    this.fragment = paramWifiSettingFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    Intent intent = new Intent(this.fragment.appContext, IntelligentWLAN.class);
    this.fragment.startActivity(intent);
    com.umeng.a.f.b(this.fragment.appContext, "onButtonClick", "settingFragment_CONNECT_PALN");
  }
}
