/*
 * On click, saves the plan and closes the screen by calling SetPlan.saveAndFinish.
 */
package zte.com.wilink.location;

import android.view.View;

class SetPlanCancelListener implements android.view.View.OnClickListener {

	final SetPlan plan;

	SetPlanCancelListener(SetPlan plan) {
		this.plan = plan;
	}

	@Override
	public void onClick(View arg0) {
		plan.saveAndFinish();
	}

}
