/*
 * Turns Wi-Fi on when the dialog's button is clicked, sets the fragment's dialogShown flag, then
 * cancels the dialog, printing any Throwable from cancel.
 */
package zte.com.wilink.magicBox;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

class WifiEnableClickListener implements View.OnClickListener{
    final MagicBoxFragment fragment;
    final AlertDialog dialog;
    
    WifiEnableClickListener(MagicBoxFragment magicBoxFragment, AlertDialog dialog) {
        fragment = magicBoxFragment;
        this.dialog = dialog;
    }

    

    @Override
    public void onClick(View paramView) {
        WifiManager wifiManager = (WifiManager) fragment.getActivity().getSystemService(Context.WIFI_SERVICE);
        // This only requests the change; Wi-Fi may still be off when the dialog closes.
        wifiManager.setWifiEnabled(true);
        fragment.dialogShown = true;
        try {
          dialog.cancel();
        } catch (Throwable e) {
          e.printStackTrace();
        }
    }

}
