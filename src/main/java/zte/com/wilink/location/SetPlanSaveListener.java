/*
 * On click, only delegates to SetPlan.cancel, not to saveAndFinish.
 */
package zte.com.wilink.location;

import android.view.View;

class SetPlanSaveListener implements android.view.View.OnClickListener {

	final SetPlan plan;

	SetPlanSaveListener(SetPlan plan) {
		this.plan = plan;
	}

	@Override
	public void onClick(View arg0) {
		plan.cancel();
	}

}
