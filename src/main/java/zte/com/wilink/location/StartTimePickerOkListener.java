/*
 * Writes the picked start hour and minute into SetPlan, runs its update methods and closes the
 * dialog.
 */
package zte.com.wilink.location;

import android.view.View;
import android.widget.TimePicker;

class StartTimePickerOkListener implements android.view.View.OnClickListener{
	final StartTimeClickListener startTimeListener;
	private final TimePicker picker;
	
	StartTimePickerOkListener(StartTimeClickListener startTimeListener, TimePicker picker){
		super();
		this.startTimeListener = startTimeListener;
		this.picker = picker;
	}
	
	@Override
	public void onClick(View arg0) {
		// Clearing focus commits any value still being edited in the picker before it is read.
		picker.clearFocus();
		startTimeListener.plan.startHour = picker.getCurrentHour();
		startTimeListener.plan.startMinute = picker.getCurrentMinute();
		startTimeListener.plan.updateStartTime();
		// The end-time update runs after every start change too, not only after end-time changes.
		startTimeListener.plan.updateEndTime();
		
		startTimeListener.plan.startTimeDialog.cancel();
		
	}
}
