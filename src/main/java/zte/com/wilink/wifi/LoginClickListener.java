/*
 * Uses the last saved name and password for the shown network's type and SSID to start a
 * web-portal login, first making the login button unclickable. When getLastAccount gives no
 * two-entry pair, or settings is null, the account manager opens with true.
 */
package zte.com.wilink.wifi;

import android.view.View;

import java.util.List;

class LoginClickListener implements View.OnClickListener {
    final WifiDetaileActivity activity;

    LoginClickListener(WifiDetaileActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        List<String> result = AccountManagerMainUi.getLastAccount(this.activity.ssidType, this.activity.ssid, this.activity.appContext);
        if (result != null && result.size() == 2 && this.activity.settings != null) {
            this.activity.loginButton.setClickable(false);
            this.activity.settings.webPortalLogin(result.get(0), result.get(1));
            return;
        }
        this.activity.openAccountManager(true);
    }
}
