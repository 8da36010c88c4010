/*
 * Advances the share dialog's state machine on the thread that created the handler. Message 0
 * starts the password check, and 2 marks it failed. Message 1 moves to sending, saves the config
 * unshared and sends the hotspot info. Message 11 carries the server result. Each case sets the
 * status before calling refreshView, because refreshView draws from the status.
 */
package zte.com.wilink.wifi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import zte.com.wilink.hotspot.HotspotResult;

class ShareApMessageHandler extends Handler {
  final ShareApDialog dialog;
  
  ShareApMessageHandler(final ShareApDialog dialog) {
    // The no-argument Handler constructor binds to the Looper of the constructing thread, so the
    // dialog must build this handler on its UI thread.
    super();
    this.dialog = dialog;
  }

  @Override
  public void handleMessage(Message msg) {    
    Log.i(ShareApDialog.TAG, "handleMessage " + msg.what);
    switch (msg.what) {
      // Sent by the share button, either at once or 3000 ms after disconnecting. The text typed
      // into passwordInput is stored as the share password.
      case 0:
        String password = dialog.passwordInput.getText().toString();
        dialog.apInfo.setSharePassword(password);
        dialog.connectWithPassword(password);
        dialog.setStatus(ShareApDialog.STATUS_CHECKING_PASSWORD);
        dialog.refreshView();
        break;
      
      // This case does not call refreshView, so the screen still shows the previous status until a
      // later message.
      case 1:
        dialog.setStatus(ShareApDialog.STATUS_SENDING);
        dialog.saveConfig(false);
        dialog.sendApInfo();
        break;
      
      case 2:
        dialog.setStatus(ShareApDialog.STATUS_CHECK_PASSWORD_FAILED);
        dialog.refreshView();
        break;
        
      // msg.obj must be a HotspotResult; any other object throws ClassCastException here.
      case 11:
          HotspotResult hotSpotResult = (HotspotResult) msg.obj;
          Log.i(ShareApDialog.TAG, "send code:" + hotSpotResult.getResultCode());
          // Only 200 saves the config as shared; 403 has its own status, and every other code
          // counts as a plain send failure.
          if (hotSpotResult.getResultCode() == 200) {
              dialog.setStatus(ShareApDialog.STATUS_SUCCESS);
              dialog.saveConfig(true);
          } else if (hotSpotResult.getResultCode() == 403) {
              dialog.setStatus(ShareApDialog.STATUS_SEND_ERROR_403);
          } else {
              dialog.setStatus(ShareApDialog.STATUS_SEND_FAILED);
          }
          dialog.refreshView();
          break;

      default:
        break;
    }
  }
}
