/*
 * Sets the share dialog's status to 8 and then closes it when cancel is clicked.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ShareApCancelClickListener implements View.OnClickListener {
  
  final ShareApDialog dialog;
  
  ShareApCancelClickListener(final ShareApDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onClick(View v) {
    dialog.setStatus(8);
    dialog.finish();
  }
}
