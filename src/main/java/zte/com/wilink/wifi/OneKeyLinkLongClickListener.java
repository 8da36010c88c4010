/*
 * On a long press, asks OneKeyLinkHandle to create a desktop shortcut, using the app context.
 */
package zte.com.wilink.wifi;

import android.view.View;

import zte.com.wilink.onekeylink.OneKeyLinkHandle;

class OneKeyLinkLongClickListener
  implements View.OnLongClickListener
{
  final WifiSettingFragment fragment;
  
  OneKeyLinkLongClickListener(WifiSettingFragment paramWifiSettingFragment)
  {
    this.fragment = paramWifiSettingFragment;
  }
  
  @Override
  public boolean onLongClick(View paramView)
  {
    OneKeyLinkHandle.createDesktopShortcut(this.fragment.appContext);
    // Returning true consumes the long press, so no click follows it.
    return true;
  }
}
