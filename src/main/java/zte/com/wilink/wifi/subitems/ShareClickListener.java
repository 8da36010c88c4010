/*
 * Sets the fragment's status to 8 before popping the fragment, so the status is in place as the
 * screen closes.
 */
package zte.com.wilink.wifi.subitems;

import android.view.View;

/**
 * 更新分享状态并退出界面的按钮监听器
 */
class ShareClickListener implements android.view.View.OnClickListener
{
    final WiFiShareFragment fragment;
    
    ShareClickListener(WiFiShareFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.setStatus(8);
        fragment.popFragment();
    }
}
