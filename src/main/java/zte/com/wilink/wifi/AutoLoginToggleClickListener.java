/*
 * Flips the stored "wifi_auto_login_on" setting on each click and shows the new state on the
 * activity's auto-login button; nothing happens when the activity has no settings object.
 */
package zte.com.wilink.wifi;

import android.view.View;

import zte.com.wilink.R;

class AutoLoginToggleClickListener implements View.OnClickListener {
    final WifiDetaileActivity activity;

    AutoLoginToggleClickListener(WifiDetaileActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        boolean autoLogin = false;
        if (this.activity.settings != null) {
            // The new value is the inverse of the stored one, which defaults to false, so the
            // first click turns auto login on.
            if (!this.activity.settings.getSharedBoolean("wifi_auto_login_on", false)) {
                autoLogin = true;
            }
            if (autoLogin) {
                this.activity.autoLoginButton.setBackgroundResource(R.drawable.btn_on);
            } else {
                this.activity.autoLoginButton.setBackgroundResource(R.drawable.btn_off);
            }
            this.activity.settings.setSharedBoolean("wifi_auto_login_on", autoLogin);
        }
    }
}
