package zte.com.wilink.wifi;

import android.view.View;

/**
 * Closes the password dialog on click and does nothing else.
 */
class DismissClickListener implements View.OnClickListener {
    final PasswordInputDialog dialog;

    DismissClickListener(PasswordInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
