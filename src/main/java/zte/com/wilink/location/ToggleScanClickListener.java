/*
 * Each click flips locationListExpanded on the owner and redraws the location list through
 * updateLocations(false).
 */
package zte.com.wilink.location;

import android.view.View;

class ToggleScanClickListener implements View.OnClickListener {
	
	final IntelligentWLAN wlan;
	
	ToggleScanClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}
public void onClick(View v){
	this.wlan.locationListExpanded = !this.wlan.locationListExpanded;
	this.wlan.updateLocations(false);
}

}
