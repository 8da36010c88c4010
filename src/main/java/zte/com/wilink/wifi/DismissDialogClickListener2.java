package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
  
  final WifiDetailActivity activity;
  final AlertDialog dialog;
  
  DismissDialogClickListener2(final WifiDetailActivity activity,
      final AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  /**
   * Only dismisses the alert, and nothing typed into it is kept or shared.
   */
  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
