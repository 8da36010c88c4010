/*
 * Closes the SetPlan end-time dialog without touching endHour or endMinute, so the picked values
 * are discarded.
 */
package zte.com.wilink.location;

import android.view.View;

class EndTimePickerCancelListener implements android.view.View.OnClickListener{
	final EndTimeClickListener endTimeListener;
	
	EndTimePickerCancelListener(EndTimeClickListener endTimeListener){
		this.endTimeListener = endTimeListener;
	}
	
	@Override
	public void onClick(View arg0) {
		endTimeListener.plan.endTimeDialog.cancel();
	}

}
