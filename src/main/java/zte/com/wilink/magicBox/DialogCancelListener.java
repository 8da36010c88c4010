/*
 * Cancels the dialog it was built with on each click, printing and swallowing any Throwable from
 * cancel instead of passing it to the caller.
 */
package zte.com.wilink.magicBox;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener{
  final MagicBoxFragment fragment;
    final AlertDialog dialog;
    
    DialogCancelListener(MagicBoxFragment boxFragment, AlertDialog dialog) {
      fragment = boxFragment;
        this.dialog = dialog;
    }



  @Override
  public void onClick(View v) {
    try {
      dialog.cancel();
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

}
