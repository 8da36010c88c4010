/*
 * Closes the SetPlan start-time dialog and leaves startHour and startMinute as they were, so the
 * picked time is dropped.
 */
package zte.com.wilink.location;

import android.view.View;

class StartTimePickerCancelListener implements android.view.View.OnClickListener{
	final StartTimeClickListener startTimeListener;
	
	StartTimePickerCancelListener(StartTimeClickListener startTimeListener){
		this.startTimeListener = startTimeListener;
	}
	
	@Override
	public void onClick(View arg0) {
		startTimeListener.plan.startTimeDialog.cancel();
	}

}
