/*
 * Handles the add-to-location button on the Wi-Fi detail screen. It searches the stored locations
 * for the shown network by SSID and BSSID. On a match it opens the location editor in edit mode,
 * with that location's fields packed into two positional lists. Otherwise it hands off to the
 * activity: history entries get a temporary location edited, and other networks are added as a new
 * location from the built configuration.
 */
package zte.com.wilink.wifi;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import zte.com.wilink.db.LocationSql;
import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationOpenWiFiNewAdd;

/**
 * Add to location - opens location editor or edits existing location
 */
class AddLocationClickListener implements View.OnClickListener {
    
    private final WifiDetailActivity activity;
    
    AddLocationClickListener(WifiDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // Does nothing while Wi-Fi is off, so no lookup runs and no screen opens.
        if (!activity.wifiManager.isWifiEnabled()) {
            return;
        }
        
        ArrayList<String> locationStrings = new ArrayList<>();
        ArrayList<Integer> locationInts = new ArrayList<>();
        // This configuration only carries the SSID and BSSID for matching and for addToLocation;
        // this method does not hand it to the Wi-Fi manager.
        WifiConfiguration config = new WifiConfiguration();
        // The SSID is copied as the activity holds it, and index 3 of the activity's info list is
        // read as the BSSID; both must equal a stored location's fields exactly.
        config.SSID = activity.ssid;
        config.BSSID = (String) activity.wifiInfo.get(3);
        
        Log.i("WifiDetaileActivity", "config.SSID = " + config.SSID + "config.BSSID=" + config.BSSID);
        ArrayList<LocationBean> locationList = LocationSql.getAllLocations(activity.getContentResolver());
        boolean findLocationInfo = false;
        // A null or empty location list skips the search and leads to the non-edit paths; that
        // same list, possibly null, is what editTempLocationBean receives.
        if (locationList != null && locationList.size() > 0) {
            for (LocationBean location : locationList) {
                Log.i("WifiDetaileActivity", "mLocationBean.ssidName = " + location.ssidName + 
                    "  lac = " + location.lac + "  ischock = " + location.checkState);
                // Entries whose checkState is 5 are passed over even when name and MAC match, so
                // such a network takes the non-edit path. The stored ssidName and mac must be
                // non-null, since equals is called on them.
                if (location.ssidName.equals(config.SSID) && location.mac.equals(config.BSSID) && location.checkState != 5) {
                    Log.i("WifiDetaileActivity", "Current ssid has been found in LocationsSQL");
                    // The extras carry no keys, so position is the only field marker: strings are
                    // name, ssid, mac, remark, ringtone; ints are mode, flag, useVolume, the media,
                    // ring and alarm volumes, useRingtone, checkState, contextualType. Keep this
                    // order in step with the reader.
                    locationStrings.add(location.locationName);
                    locationStrings.add(location.ssidName);
                    locationStrings.add(location.mac);
                    locationStrings.add(location.remark);
                    locationStrings.add(location.ringtone);
                    locationInts.add(location.mode);
                    locationInts.add(location.flag);
                    locationInts.add(location.useVolume);
                    locationInts.add(location.mediaVolume);
                    locationInts.add(location.ringVolume);
                    locationInts.add(location.alarmVolume);
                    locationInts.add(location.useRingtone);
                    locationInts.add(location.checkState);
                    locationInts.add(location.contextualType);
                    findLocationInfo = true;
                    // Only the first matching location is sent; any later duplicate for the same
                    // SSID and MAC is ignored.
                    break;
                }
            }
        }
        
        if (findLocationInfo) {
            Log.i("WifiDetaileActivity", "findLocationInfo== true");
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(activity, LocationOpenWiFiNewAdd.class);
            // These three extra keys must match the names the editor reads, or it receives no
            // location data.
            intent.putExtra("location_info_is_edit", true);
            intent.putStringArrayListExtra("location_info", locationStrings);
            intent.putIntegerArrayListExtra("location_info_int", locationInts);
            activity.startActivity(intent);
        } else {
            // History-type entries get a temporary location edited from the info list; any other
            // network is added as a new location built from config.
            if (activity.isHistoryType(activity.wifiInfo)) {
                activity.editTempLocationBean(activity.wifiInfo, locationList);
            } else {
                Log.i("WifiDetaileActivity", "addToLocationAndEdit()");
                activity.addToLocation(config);
            }
        }
    }
}
