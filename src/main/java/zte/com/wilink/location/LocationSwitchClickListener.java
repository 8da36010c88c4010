/*
 * Flips the stored locations_management_on flag on click and acts on the new state.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zte.com.wilink.R;

class LocationSwitchClickListener implements View.OnClickListener {
	final IntelligentWLAN wlan;
	LocationSwitchClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}
		
	public void onClick(View view) {
		// A missing key reads as on. Stored true becomes false and the next plan alert is
		// disabled; stored false becomes true, Wi-Fi is started and a tip toast is shown.
		boolean isLocationOn = wlan.cellStateListener.getSharedBoolean("locations_management_on",true);
        Log.i("IntelligentWLAN", "isLocationOn:" + isLocationOn);
        wlan.cellStateListener.setSharedBoolean("locations_management_on",!isLocationOn);
        wlan.updateLocationSwitch();
        if(!isLocationOn){
        	wlan.startWifiForLocations();
    		Toast.makeText(this.wlan, this.wlan.getResources().getString(R.string.open_location_tip), Toast.LENGTH_SHORT).show();			
        }else{
            PlanScheduler.disableNextAlert(wlan.context);
        }
	}
}
