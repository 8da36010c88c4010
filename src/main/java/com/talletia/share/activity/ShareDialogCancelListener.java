/*
 * Cancels the dialog passed at construction when the bound view is clicked; the activity reference
 * is kept but not read on click.
 */
package com.talletia.share.activity;

import android.app.Dialog;
import android.view.View;

class ShareDialogCancelListener implements View.OnClickListener {
    final ShareActivity activity;
    private final Dialog dialog;

    ShareDialogCancelListener(ShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.cancel();
    }
}
