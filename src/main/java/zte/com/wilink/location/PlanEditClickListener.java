/*
 * Edit-plan button handler that simply delegates to the activity's addPlan, the same as adding.
 */
package zte.com.wilink.location;

import android.view.View;

class PlanEditClickListener implements View.OnClickListener {
	final IntelligentWLAN wlan;

	PlanEditClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}
	
	@Override
	public void onClick(View view) {
		wlan.addPlan();
	}
}
