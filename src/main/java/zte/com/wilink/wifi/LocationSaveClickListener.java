/*
 * Saves the network config chosen in the item listener as a location, turns location management
 * on, and then closes the dialog. The two steps sit in separate try blocks, so a failure while
 * saving still lets the dialog close.
 */
package zte.com.wilink.wifi;

import android.net.wifi.WifiConfiguration;
import android.util.Log;
import android.view.View;

class LocationSaveClickListener  implements android.view.View.OnClickListener
{

    public void onClick(View arg0)
    {
        try
        {
        	// fConfig holds the raw SSID and the BSSID, not the quoted SSID that was passed to
        	// addNetwork.
        	parent.activity.addToLocation(fConfig);
            parent.activity.locationService.setSharedBoolean("locations_management_on", true);
        }
        catch(Exception e)
        {
            Log.e("WifiSettingActivity", "Error PLAN MENU_location_DELETE ");
        }
        try 
        {
            parent.activity.alertDialog.cancel();
		} catch (Throwable e) {
			e.printStackTrace();
        }
    }

	// package local
	LocationSaveClickListener(final AccessPointItemClickListener parent, final WifiConfiguration fConfig)
    {
        this.parent = parent;
        this.fConfig = fConfig;
    }
	
    final AccessPointItemClickListener parent;
    private final WifiConfiguration fConfig; 
}
