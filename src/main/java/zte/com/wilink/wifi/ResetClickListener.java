/*
 * Opens the activity's account manager with false, the opposite of the true that the login
 * listeners pass when no saved account exists.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final WifiDetaileActivity activity;

    ResetClickListener(WifiDetaileActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.openAccountManager(false);
    }
}
