/*
 * Acts on the fragment's current status. From the initial state it starts the password check
 * through the fragment's handler. After a failed check it resets for a new password. In any other
 * state it closes the fragment.
 */
package zte.com.wilink.wifi.subitems;

import android.net.wifi.WifiInfo;
import android.util.Log;
import android.view.View;

/**
 * 对话框按钮监听器
 */
class ShareButtonListener implements View.OnClickListener
{
    final WiFiShareFragment fragment;
    
    ShareButtonListener(WiFiShareFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (fragment.status == WiFiShareFragment.STATUS_INIT)
        {// 开始状态
            fragment.setStatus(WiFiShareFragment.STATUS_DISCONNECTING);
            fragment.updateView();
            final WifiInfo wifiInfo = fragment.wifiManager.getConnectionInfo();
            // With no connection info or an IP of 0 there is nothing to drop, so message 0 goes
            // out at once; otherwise the network is disconnected and message 0 waits 3000 ms.
            if (wifiInfo == null || wifiInfo.getIpAddress() == 0)
            {
                fragment.handler.sendEmptyMessage(0);
            }
            else
            {
                Log.i(WiFiShareFragment.TAG, "点击分享按钮后，更新界面" + wifiInfo.getSSID() + " 打印  "
                        + wifiInfo.getIpAddress());
                
                // 先断开当前连接，3秒后再继续
                fragment.wifiManager.disconnect();
                fragment.handler.sendEmptyMessageDelayed(0, 3000);
            }
            
            // 统计点击次数
            com.umeng.a.f.b(fragment.getActivity(), "onAPPClick", "ShareApDialog_Ok");
        }
        else if (fragment.status == WiFiShareFragment.STATUS_CHECK_PASSWORD_FAILED)
        {// 回到开始状态
            // Back in STATUS_INIT, the next click runs the check again.
            fragment.setStatus(WiFiShareFragment.STATUS_INIT);
            fragment.updateView();
            // 清空密码
            fragment.passwordEdit.setText("");
        }
        else
        {
            fragment.popFragment();
        }
    }
}
