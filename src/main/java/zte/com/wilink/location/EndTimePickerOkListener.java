/*
 * Copies the hour and minute chosen in the end-time picker into SetPlan, lets SetPlan refresh
 * through updateEndTime, then closes the dialog.
 */
package zte.com.wilink.location;

import android.view.View;
import android.widget.TimePicker;

class EndTimePickerOkListener implements android.view.View.OnClickListener{
	final EndTimeClickListener endTimeListener ;
	private final TimePicker picker;
	
	EndTimePickerOkListener(EndTimeClickListener endTimeListener,TimePicker picker){
		this.endTimeListener = endTimeListener;
		this.picker = picker;
	}
	
	@Override
	public void onClick(View arg0) {
		// Dropping focus first makes the picker commit any value still being typed before it is
		// read.
		picker.clearFocus();
		endTimeListener.plan.endHour = picker.getCurrentHour();
		endTimeListener.plan.endMinute = picker.getCurrentMinute();
		endTimeListener.plan.updateEndTime();//更新结束时间
		endTimeListener.plan.endTimeDialog.cancel();
	}

}
