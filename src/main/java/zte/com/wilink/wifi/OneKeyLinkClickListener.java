/*
 * When clicked, starts MainStatusFloatActivity after setting the intent's flags, then calls
 * com.umeng.a.f.b with the app context and two strings.
 */
package zte.com.wilink.wifi;

import android.content.Intent;
import android.view.View;

import zte.com.wilink.onekeylink.MainStatusFloatActivity;

class OneKeyLinkClickListener
  implements View.OnClickListener
{
  final WifiSettingFragment fragment;
  
  OneKeyLinkClickListener(WifiSettingFragment paramWifiSettingFragment)
  {
    this.fragment = paramWifiSettingFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    Intent intent = new Intent();
    intent.setFlags(268435456);
    intent.setClass(this.fragment.appContext, MainStatusFloatActivity.class);
    // The launch goes through appContext rather than the fragment's activity.
    this.fragment.appContext.startActivity(intent);
    com.umeng.a.f.b(this.fragment.appContext, "onButtonClick", "settingFragment_OneLink");
  }
}
