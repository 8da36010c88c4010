/*
 * Same as SetPlanSaveListener: a click only delegates to SetPlan.cancel.
 */
package zte.com.wilink.location;

import android.view.View;

class SetPlanSecondSaveListener implements android.view.View.OnClickListener {

	final SetPlan plan;

	SetPlanSecondSaveListener(SetPlan plan) {
		this.plan = plan;

	}

	@Override
	public void onClick(View arg0) {
		plan.cancel();
	}

}
