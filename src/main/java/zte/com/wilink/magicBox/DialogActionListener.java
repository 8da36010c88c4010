/*
 * On click, asks the fragment to open the JoinMe download URL and then cancels the dialog,
 * printing and swallowing any Throwable that cancel raises.
 */
package zte.com.wilink.magicBox;

import android.app.AlertDialog;
import android.view.View;

class DialogActionListener implements View.OnClickListener{
  final MagicBoxFragment fragment;
  final AlertDialog dialog;
  
  DialogActionListener(MagicBoxFragment magicBoxFragment, AlertDialog dialog) {
    fragment = magicBoxFragment;
    this.dialog = dialog;
  }



  @Override
  public void onClick(View v) {
    fragment.openUrl(MagicBoxFragment.JOINME_DOWNLOAD_URL);
    try {
      dialog.cancel();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    
  }

}
