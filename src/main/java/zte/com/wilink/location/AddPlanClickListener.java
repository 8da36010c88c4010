/*
 * Add-plan button handler: shows a too-many-plans toast once the plan adapter lists ten or more
 * rows, otherwise hands off to the owner's addPlan.
 */
package zte.com.wilink.location;

import android.view.View;

import zte.com.wilink.R;

class AddPlanClickListener
	implements android.view.View.OnClickListener
{

	AddPlanClickListener(IntelligentWLAN wlan)
	{
		super();
		owner = wlan;

	}

	@Override
	public void onClick(View v)
	{
		if (owner.planAdapter.getCount() >= 10)
		{
			IntelligentWLAN.showToast(owner, owner.getResources().getString(R.string.plan_too_much_tip), 0);
		}
		else
			owner.addPlan();
	}

	final IntelligentWLAN owner;
}
