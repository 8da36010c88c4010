/*
 * Starts unsharing from the initial state by showing the unsharing view and calling startUnshare;
 * in any other state, a click closes the dialog.
 */
package zte.com.wilink.wifi;

import android.view.View;

class UnshareApButtonClickListener implements View.OnClickListener {
  
  final UnshareApDialog dialog;
  
  UnshareApButtonClickListener(final UnshareApDialog dialog) {
    this.dialog = dialog;
  }
  
  public void onClick(View v) {
    if (dialog.status == UnshareApDialog.STATUS_INIT) {
      dialog.setStatus(UnshareApDialog.STATUS_UNSHARING);
      dialog.refreshView();
      dialog.startUnshare();
    } else {
      dialog.finish();
    }
  }
}
