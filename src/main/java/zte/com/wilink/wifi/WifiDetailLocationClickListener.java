/*
 * Opens the location editor for the network shown in the detail activity. It loads all stored
 * locations and takes the first whose SSID and MAC both match this network and whose checkState is
 * not 5. A match is packed into two positional list extras and the edit screen is started. Without
 * a match, the activity either edits through its history path or adds a new location from the
 * config.
 */
package zte.com.wilink.wifi;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationDao;
import zte.com.wilink.location.LocationOpenWiFiNewAdd;

class WifiDetailLocationClickListener  implements android.view.View.OnClickListener
{

    WifiDetailLocationClickListener(WifiDetaileActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View arg0)
    {
        if(!activity.wifiManager.isWifiEnabled())
            return;
        ArrayList<String> infolists = new ArrayList<String>();
        ArrayList<Integer> infoints = new ArrayList<Integer>();
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = activity.ssid;
        // Index 3 of wifiInfo is read as the BSSID, so the list must hold at least four entries
        // with a String at that index.
        config.BSSID = (String)activity.wifiInfo.get(3);
        Log.i("WifiDetaileActivity", (new StringBuilder("config.SSID = ")).append(config.SSID).append("config.BSSID=").append(config.BSSID).toString());
        LocationBean tmpLocation = null;
        // A null or empty result skips the search and leads to one of the non-matching branches.
        ArrayList allLocationSql = LocationDao.getAllLocations(activity.getContentResolver());
        boolean findLocationInfo = false;
        if(allLocationSql != null && allLocationSql.size() > 0)
        {
            for(Iterator iterator = allLocationSql.iterator(); iterator.hasNext();)
            {
                tmpLocation = (LocationBean)iterator.next();
                Log.i("WifiDetaileActivity", (new StringBuilder("mLocationBean.ssidName = ")).append(tmpLocation.ssidName).append("  lac = ").append(tmpLocation.lac).append("  ischock = ").append(tmpLocation.checkState).toString());
                // A match needs both names equal and a checkState other than 5; a stored entry
                // with a null ssidName or mac makes equals throw.
                if(!tmpLocation.ssidName.equals(config.SSID) || !tmpLocation.mac.equals(config.BSSID) || tmpLocation.checkState == 5)
                    continue;
                Log.i("WifiDetaileActivity", "Current ssid has been found in LocationsSQL");
                findLocationInfo = true;
                // Stopping here leaves tmpLocation on the matching entry; without the break, later
                // entries would overwrite it.
                break;
            }

        }
        if(findLocationInfo)
        {
            Log.i("WifiDetaileActivity", "findLocationInfo== true");
            // Both extras are positional. Strings are name, ssid, bssid, remark, ringtone; ints
            // are mode, flag, useVolume, the media, ring and alarm volumes, useRingtone,
            // checkState. Keep this order in step with whatever reads them.
            infolists.add(tmpLocation.locationName);
            infolists.add(tmpLocation.ssidName);
            infolists.add(tmpLocation.mac);
            infolists.add(tmpLocation.remark);
            infolists.add(tmpLocation.ringtone);
            infoints.add(Integer.valueOf(tmpLocation.mode));
            infoints.add(Integer.valueOf(tmpLocation.flag));
            infoints.add(Integer.valueOf(tmpLocation.useVolume));
            infoints.add(Integer.valueOf(tmpLocation.mediaVolume));
            infoints.add(Integer.valueOf(tmpLocation.ringVolume));
            infoints.add(Integer.valueOf(tmpLocation.alarmVolume));
            infoints.add(Integer.valueOf(tmpLocation.useRingtone));
            infoints.add(Integer.valueOf(tmpLocation.checkState));
            Intent intent = new Intent();
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(0x10000000);
            intent.setClass(activity, LocationOpenWiFiNewAdd.class);
            intent.putExtra("location_info_is_edit", true);
            intent.putStringArrayListExtra("location_info", infolists);
            intent.putIntegerArrayListExtra("location_info_int", infoints);
            activity.startActivity(intent);
        } else
        if(activity.isHistoryType(activity.wifiInfo))
            activity.editLocation(activity.wifiInfo, allLocationSql);
        else
        {
            // Reached when no location matched and isHistoryType is false for wifiInfo.
            Log.i("WifiDetaileActivity", "addToLocationAndEdit()");
            activity.addToLocation(config);
        }
    }

    final WifiDetaileActivity activity;
}
