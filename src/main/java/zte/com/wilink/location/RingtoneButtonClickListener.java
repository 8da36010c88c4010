/*
 * Switches the parent activity's ringtone toggle between 1 (on) and 0 (off), swaps the button's
 * background drawable to match, and logs the new state.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

class RingtoneButtonClickListener implements View.OnClickListener{
	final LocationOpenWiFiNewAdd activity;

	RingtoneButtonClickListener(final LocationOpenWiFiNewAdd parent){
		activity = parent;
	}
	@Override
	public void onClick(View v) {
		// Any state other than 1 counts as off, so a click from that state turns it on.
		if (activity.ringtoneButtonState == 1){
			activity.ringtoneRadioButton.setBackgroundResource(R.drawable.btn_off);
			activity.ringtoneButtonState = 0;
			Log.i(LocationOpenWiFiNewAdd.TAG, "btn_off");
		} else {
			activity.ringtoneRadioButton.setBackgroundResource(R.drawable.btn_on);
			activity.ringtoneButtonState = 1;
			Log.i(LocationOpenWiFiNewAdd.TAG, "btn_on");
		}
	}
}
