/*
 * Dismisses the DeleteAccountDialog it holds without touching the account; it backs that dialog's
 * cancel button.
 */
package zte.com.wilink.wifi;

import android.view.View;

class DialogDismissClickListener implements android.view.View.OnClickListener
{

    DialogDismissClickListener(DeleteAccountDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }

    final DeleteAccountDialog dialog;
}
