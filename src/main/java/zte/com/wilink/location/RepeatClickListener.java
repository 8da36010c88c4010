/*
 * When the repeat view is clicked, asks SetPlan to show its managed dialog with id 1.
 */
package zte.com.wilink.location;

import android.view.View;

class RepeatClickListener implements android.view.View.OnClickListener {

	final SetPlan plan;

	RepeatClickListener(SetPlan plan) {
		this.plan = plan;
	}

	@Override
	public void onClick(View v) {
		WlanLog.logVerbose("repeatView onClick");
		plan.showDialog(1);
	}
}
