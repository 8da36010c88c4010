/*
 * Toggles the shared "without_signal_close_wifi" flag on each click, updates its button background
 * and logs the new value.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

class WithoutSignalToggleClickListener implements View.OnClickListener {
	final IntelligentWLAN wlan;

	WithoutSignalToggleClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}
	
	@Override
	public void onClick(View v) {
		// Unlike no_use_close_wifi, this flag reads as true when unset, so the first click stores
		// false and shows btn_off.
		boolean isOn = wlan.cellStateListener
				.getSharedBoolean("without_signal_close_wifi",
						true);
		wlan.cellStateListener.setSharedBoolean("without_signal_close_wifi",
				!isOn);
		if (!isOn)
			wlan.withoutSignalCloseWifiButton.setBackgroundResource(R.drawable.btn_on);
		else
			wlan.withoutSignalCloseWifiButton.setBackgroundResource(R.drawable.btn_off);
		Log.v("IntelligentWLAN", "without_signal_close_wifi is "
				+ !isOn);
	}
}
