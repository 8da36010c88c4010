/*
 * Dialog button listener that asks WifiManager to turn Wi-Fi on and then cancels the dialog it was
 * built with; the fragment is used only to reach the activity's system service.
 */
package zte.com.wilink.wifi.subitems;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

/**
 * 对话框中开启WIFI按钮的监听器
 */
class WifiEnableDialogListener implements android.view.View.OnClickListener
{
    final WiFiSpeedTestFragment fragment;
    final AlertDialog dialog;
    
    WifiEnableDialogListener(WiFiSpeedTestFragment fragment, AlertDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // 开启WIFI
        WifiManager wifiManager = (WifiManager) fragment.getActivity().getSystemService(Context.WIFI_SERVICE);
        // The dialog is closed right after this request, without waiting for Wi-Fi to come up.
        wifiManager.setWifiEnabled(true);
        
        // 关闭窗口
        try
        {
            // Errors from cancel are printed, not rethrown, so the click handler does not crash.
            dialog.cancel();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
