/*
 * Forwards a click on its view to the owning IntelligentWLAN's onAddLocation and does nothing
 * else.
 */
package zte.com.wilink.location;

import android.view.View;

class AddLocationClickListener implements View.OnClickListener {
	final IntelligentWLAN wlan;
	AddLocationClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}

	public void onClick(View view) {
		this.wlan.onAddLocation();
	}
}
