/*
 * Click handler that cancels the dialog passed to its constructor whenever the view it listens to
 * is tapped.
 */
package com.talletia.share.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener
  implements View.OnClickListener
{
  final BaseActivity activity;
  private final Dialog dialog;

  CancelDialogClickListener(BaseActivity baseActivity, Dialog dialog)
  {
    this.activity = baseActivity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View paramView)
  {
    this.dialog.cancel();
  }
}
