/*
 * Runs the share steps on the handler's thread, keyed by msg.what. 0 stores the typed password and
 * connects with it. 2 marks the check failed. 1 saves config and sends the AP info. 11 maps the
 * server's HotspotResult to a final status. Every branch except 1 calls updateView afterwards, so
 * the screen follows the new status.
 */
package zte.com.wilink.wifi.subitems;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import zte.com.wilink.LinkZoneApp;
import zte.com.wilink.hotspot.HotspotResult;

class ShareHandler extends Handler
{
    final WiFiShareFragment fragment;
    
    ShareHandler(WiFiShareFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Log.i(WiFiShareFragment.TAG, "handleMessage " + msg.what);
        
        switch (msg.what)
        {
            case 11:// 添加热点返回结果
                HotspotResult result = (HotspotResult)msg.obj;
                Log.i(WiFiShareFragment.TAG, "send code:" + result.getResultCode());
                // 200 is success: the config is saved with true and a broadcast carries ssid and
                // encrypt; 403 has its own status, and any other code is failure.
                if (result.getResultCode() == 200)
                {// 成功
                     fragment.setStatus(WiFiShareFragment.STATUS_SUCCESS);
                     fragment.saveConfig(true);
                     LinkZoneApp.getInstance().sendBroadcast(new Intent("SHARE_HOTSPOT_SUCESS_FROM_WIFI_SETTING_ACTIVITY")
                             .putExtra("ssid", fragment.apInfo.ssid).putExtra("encrypt", fragment.apInfo.securityType));
                }
                else if(result.getResultCode() == 403)
                {
                    fragment.setStatus(WiFiShareFragment.STATUS_SEND_ERROR_403);
                }
                else
                {// 失败
                    fragment.setStatus(WiFiShareFragment.STATUS_SEND_FAILED);
                }
                fragment.updateView();
                break;
            case 1: // 发送热点信息
                fragment.setStatus(WiFiShareFragment.STATUS_SENDING);
                // Config is saved with false before sending; only a 200 reply saves it again with
                // true.
                fragment.saveConfig(false);
                fragment.sendApInfo();
                break;
            case 2:
                fragment.setStatus(WiFiShareFragment.STATUS_CHECK_PASSWORD_FAILED);
                fragment.updateView();
                break;
            case 0:
                String password = fragment.passwordEdit.getText().toString();
                // Storing the password on apInfo first lets the later send read it through
                // getSharePassword.
                fragment.apInfo.setSharePassword(password);
                fragment.connectWithPassword(password);
                fragment.setStatus(WiFiShareFragment.STATUS_CHECKING_PASSWORD);
                fragment.updateView();
                break;
            default:
                break;
        }
    }
}
