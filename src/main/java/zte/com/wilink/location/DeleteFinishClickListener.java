/*
 * Ends location delete mode on click: removes the checked locations if there are any, restores the
 * location buttons and list, and re-enables the time-plan controls and settings that delete mode
 * turned off.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import zte.com.wilink.R;

class DeleteFinishClickListener  implements View.OnClickListener{
	final IntelligentWLAN wlan;	
	DeleteFinishClickListener (IntelligentWLAN wlan) {
		this.wlan = wlan;
	}

	/**
	 * Leaves delete mode. removeSelectedLocations is called only if some entry in locationsAll has
	 * checkState 1; otherwise only the buttons are restored. The time-plan controls are re-enabled
	 * in every case, mirroring LocationDeleteModeClickListener.
	 */
	public void onClick(View view) {
		// The mode flag is cleared before anything else, so delete mode is off even if a later
		// step fails.
		wlan.locationDeleteMode = false;	

		try {	
			Log.i("IntelligentWLAN", "mDeleteLocationFinish.setOnClickListener");
			boolean isRemove = false;

			// The loop stops at the first checked entry; it only decides whether a removal is
			// needed, and it logs each entry it passes.
			for (int i = 0; i < wlan.locationsAll.size(); i++) {
				Log.i("IntelligentWLAN", "removeItem:ssidName ="
						+ ((LocationBean) wlan.locationsAll.get(i)).ssidName);
				Log.i("IntelligentWLAN", "removeItem:mac ="
						+ ((LocationBean) wlan.locationsAll.get(i)).mac);

				if (((LocationBean) wlan.locationsAll.get(i)).checkState == 1) {
					isRemove = true;
					break;
				}
			}

			if (isRemove) {
				try {
					wlan.removeSelectedLocations();
					wlan.locationDeleteFinishButton.setVisibility(View.GONE);
					wlan.locationDeleteButton.setVisibility(View.VISIBLE);
					wlan.locationAddButton.setVisibility(View.VISIBLE);
					wlan.locationDeleteMode = false;					
					wlan.locationAdapter.notifyDataSetChanged();
					// updateLocations gets true after a removal and false on the path where
					// nothing was removed.
					wlan.updateLocations(true);
				}
				catch (Exception ex) {
					// If removal throws, the button and adapter updates after it are skipped and
					// an error toast is shown; the dialog is still cancelled below.
					Log.e("IntelligentWLAN",
							"Error PLAN MENU_location_DELETE ex = "
							+ ex.toString());
					Toast.makeText(this.wlan,
							wlan.getString(R.string.delete_choose_location_error),
							Toast.LENGTH_LONG)
							.show();
				}
				try {					
					this.wlan.simpleDialog.cancel();
				} 
				catch (Throwable ex) {
					ex.printStackTrace();
				}
			} else {
				wlan.locationDeleteFinishButton.setVisibility(View.GONE);
				wlan.locationDeleteButton.setVisibility(View.VISIBLE);
				wlan.locationAddButton.setVisibility(View.VISIBLE);
				wlan.locationDeleteMode = false;
				wlan.locationAdapter.notifyDataSetChanged();		
				wlan.updateLocations(false);
			}
		} catch (Exception e) {
			// Errors in this block are only logged; the re-enabling of the time controls below
			// still runs.
			Log.e("IntelligentWLAN", e.toString());

		}
		
		
		wlan.listTimeButton.setClickable(true);
		wlan.timeAddButton.setClickable(true);
		wlan.timeDeleteButton.setClickable(true);        	
		wlan.timeContentNoPlan.setEnabled(true);
		wlan.timeList.setEnabled(true);
		wlan.timeAddButton.setBackgroundResource(R.drawable.btn_add_normal);	
		wlan.timeDeleteButton.setBackgroundResource(R.drawable.btn_delete_normal);	
		wlan.listTimeButton.setBackgroundResource(R.drawable.bg_up);	

		wlan.setViewGroupEnabled((ViewGroup) wlan.timeContentNoPlan, true);		
		wlan.setViewGroupEnabled((ViewGroup) wlan.timeTitle, true);		
		wlan.enableSettings();  
		wlan.onResume();
	}

}
