/*
 * Closes the share prompt only, leaving the activity's share state and button unchanged.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.view.View;

class WifiPasswordDismissClickListener implements View.OnClickListener {
  
  final WifiDetailActivity activity;
  final AlertDialog dialog;
  
  WifiPasswordDismissClickListener(final WifiDetailActivity activity,
      final AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
