/*
 * On each click cancels the dialog passed to the constructor, printing the stack trace of any
 * Throwable that cancel throws instead of propagating it.
 */
package zte.com.wilink.magicBox;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener{
  final MagicBoxFragment fragment;
  final AlertDialog dialog;
  
  DialogDismissListener(MagicBoxFragment magicBoxFragment, AlertDialog dialog) {
    fragment = magicBoxFragment;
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
