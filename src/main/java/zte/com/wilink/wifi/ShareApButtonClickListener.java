/*
 * Drives the share dialog's main button according to its current status. From the initial state,
 * it shows the disconnecting view and queues message 0 on the dialog's handler, where the typed
 * password is checked. After a failed password check, it returns to the initial state with an
 * empty password field. In any other state, it closes the dialog.
 */
package zte.com.wilink.wifi;

import android.net.wifi.WifiInfo;
import android.util.Log;
import android.view.View;

class ShareApButtonClickListener implements View.OnClickListener {
  
  final ShareApDialog dialog;
  
  ShareApButtonClickListener(final ShareApDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onClick(View v) {
    if (dialog.status == ShareApDialog.STATUS_INIT) {
      // change to loading
      dialog.setStatus(ShareApDialog.STATUS_DISCONNECTING);
      dialog.refreshView();
      WifiInfo mWifiInfo = this.dialog.wifiManager.getConnectionInfo();
      // With no connection or no IP address, there is nothing to disconnect, so the password check
      // is queued immediately.
      if (mWifiInfo == null || mWifiInfo.getIpAddress() == 0) {
        this.dialog.handler.sendEmptyMessage(0);
      } else {
        Log.i(ShareApDialog.TAG,"点击分享按钮后，更新界面" + mWifiInfo.getSSID() + " 打印  " + mWifiInfo.getIpAddress());
        this.dialog.wifiManager.disconnect();
        // The 3000 ms delay gives the disconnect time to take effect before message 0 starts the
        // password connection.
        this.dialog.handler.sendEmptyMessageDelayed(0, 3000L);
      }
      com.umeng.a.f.b(dialog, "onAPPClick", "ShareApDialog_Ok");
    } else if (dialog.status == ShareApDialog.STATUS_CHECK_PASSWORD_FAILED){
        dialog.setStatus(ShareApDialog.STATUS_INIT);
        dialog.refreshView();
        dialog.passwordInput.setText("");
        
    } else {
      dialog.finish();
    }
  }
}
