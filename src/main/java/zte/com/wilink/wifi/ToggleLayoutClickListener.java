/*
 * Expands the info area. It removes the menu bar, adds the detail rows when showMode is true or
 * the login view when it is false, re-adds the bar in its expanded form and hides the signal view
 * (8 is View.GONE).
 */
package zte.com.wilink.wifi;

import android.view.View;

class ToggleLayoutClickListener implements View.OnClickListener {
    final WifiDetaileActivity activity;
    private final boolean showMode;

    ToggleLayoutClickListener(WifiDetaileActivity wifiDetaileActivity, boolean showMode) {
        this.activity = wifiDetaileActivity;
        this.showMode = showMode;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.infoContainer.removeView(this.activity.infoMenuBar);
        if (this.showMode) {
            this.activity.addDetailInfo();
        } else {
            this.activity.addLoginInfo();
        }
        this.activity.addInfoBar(true, this.showMode);
        this.activity.signalContainer.setVisibility(8);
    }
}
