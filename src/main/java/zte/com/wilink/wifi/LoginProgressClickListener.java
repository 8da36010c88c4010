/*
 * Starts a PPPoE dial-up with the last saved account for the shown network and switches the login
 * area to its in-progress look. The spinner is shown, the error icon, time text and error button
 * are hidden, and a 17sp state line names the user. Without a saved pair or settings, it opens the
 * account manager instead.
 */
package zte.com.wilink.wifi;

import android.view.View;

import java.util.List;

import zte.com.wilink.R;

class LoginProgressClickListener implements View.OnClickListener {
    final WifiDetaileActivity activity;

    LoginProgressClickListener(WifiDetaileActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        List<String> result = AccountManagerMainUi.getLastAccount(this.activity.ssidType, this.activity.ssid, this.activity.appContext);
        if (result != null && result.size() == 2 && this.activity.settings != null) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            this.activity.loginProgress.setVisibility(0);
            this.activity.loginErrorIcon.setVisibility(8);
            this.activity.getString(R.string.wifi_detail_info_login_state_loginning, "");
            String loginStateInfo = this.activity.getString(R.string.wifi_detail_info_login_state_loginning, result.get(0));
            this.activity.loginStateText.setText(loginStateInfo);
            this.activity.loginStateText.setTextSize(17.0f);
            this.activity.loginStateText.setVisibility(0);
            this.activity.loginTimeText.setVisibility(8);
            this.activity.webPortalErrorButton.setVisibility(8);
            this.activity.settings.startPppoe(result.get(0), result.get(1));
            return;
        }
        this.activity.openAccountManager(true);
    }
}
