/*
 * Turns location management on from a click: shows the open_location_tip toast, stores
 * locations_management_on as true, refreshes the switch and starts Wi-Fi for locations.
 */
package zte.com.wilink.location;

import android.view.View;
import android.widget.Toast;

import zte.com.wilink.R;

class LocationEnableClickListener implements View.OnClickListener {
	final IntelligentWLAN wlan;

	LocationEnableClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}
	
	public void onClick(View view) {
		
		Toast.makeText(this.wlan, this.wlan.getResources().getString(R.string.open_location_tip), Toast.LENGTH_SHORT).show();			
		this.wlan.cellStateListener.setSharedBoolean("locations_management_on", true);	
		wlan.updateLocationSwitch();					
		wlan.startWifiForLocations();
	}
}
