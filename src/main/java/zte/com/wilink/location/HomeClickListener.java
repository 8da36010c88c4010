/*
 * Sets the parent activity's location type to 1, then has it refresh its location buttons to
 * match.
 */
package zte.com.wilink.location;

import android.view.View;

class HomeClickListener implements View.OnClickListener{
	final LocationOpenWiFiNewAdd activity;

	HomeClickListener(final LocationOpenWiFiNewAdd parent){
		activity = parent;
	}
	@Override
	public void onClick(View v) {
		activity.locationType = 1;
		activity.updateLocationButtons();
	}
}
