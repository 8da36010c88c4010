/*
 * Cancels the owner's simpleDialog on click; any Throwable, including one from a null dialog, is
 * printed rather than thrown.
 */
package zte.com.wilink.location;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	
	final IntelligentWLAN wlan;
	
	CancelClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}
	public void onClick(View view) {
		
		try {
			this.wlan.simpleDialog.cancel();
		} catch (Throwable e ){
			e.printStackTrace();
		}
		
	}
}
