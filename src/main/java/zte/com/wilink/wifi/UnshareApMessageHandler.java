/*
 * Redraws the unshare dialog for any message; the status it draws is set by the sender before the
 * message is posted.
 */
package zte.com.wilink.wifi;

import android.os.Handler;
import android.os.Message;

class UnshareApMessageHandler extends Handler {
  final UnshareApDialog dialog;
  
  UnshareApMessageHandler(final UnshareApDialog dialog) {
    super();
    this.dialog = dialog;
  }
  
  public void handleMessage(Message msg) {
    dialog.refreshView();
  }
}
