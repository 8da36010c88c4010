/*
 * Marks the unshare dialog as cancelled before closing it, so the recorded status reflects the
 * cancel.
 */
package zte.com.wilink.wifi;

import android.view.View;

class UnshareApCancelClickListener implements View.OnClickListener {
  final UnshareApDialog dialog;
  
  UnshareApCancelClickListener(final UnshareApDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onClick(View v) {
    dialog.setStatus(UnshareApDialog.STATUS_CANCELLED);
    dialog.finish();
  }
}
