/*
 * Enters location delete mode: disables the time-plan controls and settings, rebuilds the
 * deletable list with nothing checked, and replaces the add and delete buttons with a finish
 * button. DeleteFinishClickListener reverses these steps.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zte.com.wilink.R;

class LocationDeleteModeClickListener implements View.OnClickListener {

	final IntelligentWLAN wlan ;
	LocationDeleteModeClickListener(IntelligentWLAN wlan){
		this.wlan = wlan;
	}

	public void onClick(View view) {
		// Delete mode starts only while the no-location view is GONE; otherwise a no_locations
		// toast is shown and nothing changes.
		if(this.wlan.locationContentNoLocation.getVisibility() == View.GONE) {
			wlan.locationDeleteMode = true;
			wlan.listTimeButton.setClickable(false); 
			wlan.timeAddButton.setClickable(false);
			wlan.timeDeleteButton.setClickable(false);        	
			wlan.timeContentNoPlan.setEnabled(false);	
			wlan.timeAddButton.setBackgroundResource(R.drawable.btn_add_unavailableh);	
			wlan.timeDeleteButton.setBackgroundResource(R.drawable.btn_delete_unavailable);		
			wlan.timeList.setEnabled(false);
			wlan.listTimeButton.setBackgroundResource(R.drawable.bg_up_unavailable); 			

			wlan.setViewGroupEnabled((ViewGroup) wlan.timeContentNoPlan, false);				
			wlan.setViewGroupEnabled((ViewGroup) wlan.timeTitle, false);				
			wlan.disableSettings();  		
			try {
				Log.i("IntelligentWLAN", "mDeleteLocation.setOnClickListener");
				// locationsAll is rebuilt from locationList_data each time delete mode starts;
				// beans with checkState 5 are left out and every other bean is reset to 0, so none
				// starts checked. The beans are shared, so the reset also shows in
				// locationList_data.
				wlan.locationsAll.clear();
				if (wlan.locationList_data != null && wlan.locationList_data.size() > 0) {                    	
					for(LocationBean mLocationBean : (ArrayList<LocationBean>) wlan.locationList_data) {
						Log.i("IntelligentWLAN", "[onBindView] mLocationBean.ischock = " + mLocationBean.checkState);
						Log.i("IntelligentWLAN", "[onBindView] mLocationBean.ssidName = " + mLocationBean.ssidName);
						if(mLocationBean.checkState != 5) {
							mLocationBean.checkState = 0;
							wlan.locationsAll.add(mLocationBean);
						}
					}
				}
				wlan.locationDeleteMode = true;
				wlan.locationDeleteFinishButton.setVisibility(View.VISIBLE);
				wlan.locationDeleteButton.setVisibility(View.GONE);
				wlan.locationAddButton.setVisibility(View.GONE);

				wlan.locationAdapter.notifyDataSetChanged();		
				// The location list is forced open so the checkable entries are visible.
				wlan.locationListExpanded = true;
				wlan.updateLocations(false);
			} catch (Exception e) {
				// A failure here is only logged; the time controls stay disabled and onResume
				// still runs.
				Log.e("IntelligentWLAN", e.toString());
			}

			wlan.onResume();
		} else {			
			IntelligentWLAN.showToast(wlan, wlan.getResources().getString(R.string.no_locations), 0);
		}
	}
}
