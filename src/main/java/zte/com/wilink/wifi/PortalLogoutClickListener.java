/*
 * Asks the activity's settings object to log out of the web portal, and ignores the click when
 * settings is null.
 */
package zte.com.wilink.wifi;

import android.view.View;

class PortalLogoutClickListener implements View.OnClickListener {
    final WifiDetaileActivity activity;

    PortalLogoutClickListener(WifiDetaileActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.settings != null) {
            this.activity.settings.webPortalLogout();
        }
    }
}
