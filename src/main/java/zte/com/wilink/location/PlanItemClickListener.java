/*
 * Opens SetPlan for a tapped plan, passing its planId with new_plan set to 0 and asking for a
 * result under request code 1.
 */
package zte.com.wilink.location;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PlanItemClickListener implements AdapterView.OnItemClickListener {
	final IntelligentWLAN wlan;

	PlanItemClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The planOpening flag blocks repeat launches from quick taps; nothing in this class
		// clears it.
		if(!wlan.planOpening){
			wlan.planOpening = true;
			Intent intent = new Intent(wlan,
					SetPlan.class);
			intent.putExtra("plan_id", ((PlanItem) wlan.planList.get(position)).planId);
			intent.putExtra("new_plan", 0);
	        wlan.startActivityForResult(intent, 1);
		}
	}
}
