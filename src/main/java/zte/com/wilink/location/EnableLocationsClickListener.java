package zte.com.wilink.location;

import android.view.View;
import android.widget.Toast;

import zte.com.wilink.R;

class EnableLocationsClickListener implements View.OnClickListener {
	final IntelligentWLAN wlan;

	EnableLocationsClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}

	@Override
	public void onClick(final View v) {
		Toast.makeText(wlan,
				wlan.getResources().getString(R.string.open_location_tip),
				Toast.LENGTH_SHORT).show();
		// The flag is set in both the service preferences and prefsEditor, and the editor is committed before the
		// switch and list are refreshed.
		wlan.cellStateListener.setSharedBoolean("locations_management_on", true);
		wlan.prefsEditor
				.putBoolean("locations_management_on", true);
		wlan.prefsEditor.commit();
		wlan.updateLocationSwitch();
		wlan.updateLocations(true);
	}
}
