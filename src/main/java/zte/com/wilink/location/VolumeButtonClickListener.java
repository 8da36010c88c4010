/*
 * Switches the parent activity's volume toggle between 1 (on) and 0 (off), swaps the button's
 * background drawable to match, and logs the new state.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

class VolumeButtonClickListener implements View.OnClickListener{
	final LocationOpenWiFiNewAdd activity;

	VolumeButtonClickListener(final LocationOpenWiFiNewAdd parent){
		activity = parent;
	}
	@Override
	public void onClick(View v) {
		// Any state other than 1 counts as off, so a click from that state turns it on.
		if (activity.volumeButtonState == 1){
			activity.volumeRadioButton.setBackgroundResource(R.drawable.btn_off);
			activity.volumeButtonState = 0;
			Log.i(LocationOpenWiFiNewAdd.TAG, "btn_off");
		} else {
			activity.volumeRadioButton.setBackgroundResource(R.drawable.btn_on);
			activity.volumeButtonState = 1;
			Log.i(LocationOpenWiFiNewAdd.TAG, "btn_on");
		}
	}
}
