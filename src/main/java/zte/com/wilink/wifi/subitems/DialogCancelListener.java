/*
 * Click listener that cancels the dialog passed to its constructor, so a button inside that dialog
 * can close it.
 */
package zte.com.wilink.wifi.subitems;

import android.app.AlertDialog;
import android.view.View;

/**
 * 关闭对话框的按钮监听器
 */
class DialogCancelListener implements android.view.View.OnClickListener
{
    final WiFiSpeedTestFragment fragment;
    final AlertDialog dialog;
    
    DialogCancelListener(WiFiSpeedTestFragment fragment, AlertDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Any Throwable from cancel is only printed, so the click never propagates an error.
        try
        {
            dialog.cancel();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
