/*
 * Flips the shared "no_use_close_wifi" flag on each click, where an unset flag reads as off, and
 * shows the new state on the matching button.
 */
package zte.com.wilink.location;

import android.view.View;

import zte.com.wilink.R;

class NoUseCloseWifiToggleClickListener implements View.OnClickListener {
	final IntelligentWLAN wlan;

	NoUseCloseWifiToggleClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}

	@Override
	public void onClick(View v) {
		boolean isOn = wlan.cellStateListener
				.getSharedBoolean("no_use_close_wifi",
						false);
		wlan.cellStateListener.setSharedBoolean("no_use_close_wifi", !isOn);
		// isOn still holds the value from before the toggle, so !isOn is the state just stored.
		if (!isOn)
			wlan.noUseCloseWifiButton.setBackgroundResource(R.drawable.btn_on);
		else
			wlan.noUseCloseWifiButton.setBackgroundResource(R.drawable.btn_off);
	}
}
