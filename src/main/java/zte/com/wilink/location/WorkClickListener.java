/*
 * Sets the parent activity's location type to 2, then has it refresh its location buttons to
 * match.
 */
package zte.com.wilink.location;

import android.view.View;

class WorkClickListener implements View.OnClickListener{
	final LocationOpenWiFiNewAdd activity;

	WorkClickListener(final LocationOpenWiFiNewAdd parent){
		activity = parent;
	}
	@Override
	public void onClick(View v) {
		activity.locationType = 2;
		activity.updateLocationButtons();
	}
}
