/*
 * Click handler that finishes the activity it was given and then cancels the dialog, so one tap
 * closes both the screen and the dialog.
 */
package com.talletia.share.activity;

import android.app.Dialog;
import android.view.View;

class ExitDialogClickListener implements View.OnClickListener
{
  final BaseActivity activity;
  private final Dialog dialog;

  ExitDialogClickListener(BaseActivity container, Dialog params)
  {
    this.activity = container;
    this.dialog = params;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.finish();

    this.dialog.cancel();
  }
}
