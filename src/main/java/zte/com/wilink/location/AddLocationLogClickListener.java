/*
 * Forwards a click to IntelligentWLAN.onAddLocation after logging it; any exception from that call
 * is logged and swallowed, so it never leaves the click handler.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

class AddLocationLogClickListener implements View.OnClickListener {
	final IntelligentWLAN wlan;
	AddLocationLogClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}
	public void onClick(View view) {
		try {
			Log.i("IntelligentWLAN", "mAddLocation.setOnClickListener");
			this.wlan.onAddLocation();
		} 
		catch (Exception ex) {
			Log.e("IntelligentWLAN", ex.toString());
		}
	}

}
