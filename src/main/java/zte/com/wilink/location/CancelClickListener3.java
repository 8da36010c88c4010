/*
 * Closes the activity's simple dialog when its cancel button is clicked, printing any failure
 * rather than letting it propagate.
 */
package zte.com.wilink.location;

import android.view.View;

class CancelClickListener3 implements View.OnClickListener {
	final IntelligentWLAN wlan;

	CancelClickListener3(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}
	
	@Override
	public void onClick(View v) {
		try {
			wlan.simpleDialog.cancel();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
