/*
 * Sets the parent activity's location type to 3, then has it refresh its location buttons to
 * match.
 */
package zte.com.wilink.location;

import android.view.View;

class OutClickListener implements View.OnClickListener{
	final LocationOpenWiFiNewAdd activity;

	OutClickListener(final LocationOpenWiFiNewAdd parent){
		activity = parent;
	}
	@Override
	public void onClick(View v) {
		activity.locationType = 3;
		activity.updateLocationButtons();
	}
}
