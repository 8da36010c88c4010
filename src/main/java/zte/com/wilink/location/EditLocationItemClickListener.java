/*
 * Opens LocationOpenWiFiNewAdd in edit mode for the tapped location, copying that location's
 * fields into intent extras so the editor can fill its form.
 */
package zte.com.wilink.location;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class EditLocationItemClickListener implements android.widget.AdapterView.OnItemClickListener{
	
	final IntelligentWLAN wlan;
	
	 EditLocationItemClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}
	
	 /**
	  * Both extras are positional lists. The strings are name, SSID, MAC, remark and ringtone.
	  * The integers are mode, flag, volume switch, media, ring and alarm volumes, ringtone switch
	  * and check state. Any reorder must be matched wherever location_info and location_info_int are read.
	  */
	 public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	      {
	        // position indexes visibleLocations, not locationsAll, so it must be below
	        // visibleLocations.size() or get throws.
	        Log.i("IntelligentWLAN", "setOnItemClickListener=" + position);
	        Intent intent = new Intent();
	        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an
	        // Activity.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setClass(this.wlan.context, LocationOpenWiFiNewAdd.class);
	        ArrayList stringInfo = new ArrayList();
	        stringInfo.add(((LocationBean)this.wlan.visibleLocations.get(position)).locationName);
	        stringInfo.add(((LocationBean)this.wlan.visibleLocations.get(position)).ssidName);
	        stringInfo.add(((LocationBean)this.wlan.visibleLocations.get(position)).mac);
	        stringInfo.add(((LocationBean)this.wlan.visibleLocations.get(position)).remark);
	        stringInfo.add(((LocationBean)this.wlan.visibleLocations.get(position)).ringtone);
	        intent.putExtra("location_info_is_edit", true);
	        ArrayList intInfo = new ArrayList();
	        // Each field is boxed with Integer.valueOf because putIntegerArrayListExtra takes a
	        // list of Integer.
	        intInfo.add(Integer.valueOf(((LocationBean)this.wlan.visibleLocations.get(position)).mode));
	        intInfo.add(Integer.valueOf(((LocationBean)this.wlan.visibleLocations.get(position)).flag));
	        intInfo.add(Integer.valueOf(((LocationBean)this.wlan.visibleLocations.get(position)).useVolume));
	        intInfo.add(Integer.valueOf(((LocationBean)this.wlan.visibleLocations.get(position)).mediaVolume));
	        intInfo.add(Integer.valueOf(((LocationBean)this.wlan.visibleLocations.get(position)).ringVolume));
	        intInfo.add(Integer.valueOf(((LocationBean)this.wlan.visibleLocations.get(position)).alarmVolume));
	        intInfo.add(Integer.valueOf(((LocationBean)this.wlan.visibleLocations.get(position)).useRingtone));
	        intInfo.add(Integer.valueOf(((LocationBean)this.wlan.visibleLocations.get(position)).checkState));
	        intent.putStringArrayListExtra("location_info", stringInfo);
	        intent.putIntegerArrayListExtra("location_info_int", intInfo);
	        this.wlan.context.startActivity(intent);
	      }
}
