/*
 * Starts a login for the shown network with its last saved account. ssidType 0 runs a web-portal
 * login, 3 shows the logging-in view and starts PPPoE, and any other type does nothing. When there
 * is no saved account pair or no settings object, the account manager opens. ssidType 1 skips all
 * of this and sends a TPA request instead.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;

import java.util.List;

class ConnectModeClickListener implements View.OnClickListener {
    final WifiDetaileActivity activity;

    ConnectModeClickListener(WifiDetaileActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.ssidType != 1) {
            List<String> result = AccountManagerMainUi.getLastAccount(this.activity.ssidType, this.activity.ssid, this.activity.appContext);
            // getLastAccount must return exactly two entries, the name followed by the password.
            if (result != null && result.size() == 2 && this.activity.settings != null) {
                if (this.activity.ssidType == 0) {
                    this.activity.settings.webPortalLogin(result.get(0), result.get(1));
                    return;
                } else if (this.activity.ssidType == 3) {
                    Log.i("WifiDetaileActivity", "startPPPOE username = " + result.get(0));
                    this.activity.showLoggingIn(result.get(0));
                    this.activity.settings.startPppoe(result.get(0), result.get(1));
                    return;
                } else {
                    return;
                }
            }
            this.activity.openAccountManager(true);
            return;
        }
        AccountManagerMainUi.sendTpaRequest(1, this.activity.appContext);
    }
}
