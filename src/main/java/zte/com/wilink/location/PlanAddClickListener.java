/*
 * Handles the add-plan button: with 10 or more plans already in the adapter it shows a limit
 * toast, otherwise it calls addPlan.
 */
package zte.com.wilink.location;

import android.view.View;

import zte.com.wilink.R;

class PlanAddClickListener implements View.OnClickListener {
	final IntelligentWLAN wlan;

	PlanAddClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}
	
	@Override
	public void onClick(View v) {
		if (wlan.planAdapter.getCount() >= 10) {
			IntelligentWLAN.showToast(wlan,
					wlan.getResources().getString(R.string.plan_too_much_tip),
					0);
		} else {
			wlan.addPlan();
		}
	}
}
