/*
 * Opens the end-time picker for SetPlan. Each click inflates a fresh picker view preset to
 * plan.endHour and plan.endMinute and puts it into the shared endTimeDialog. It then wires the OK
 * and cancel buttons to listeners that either write the time back or just close.
 */
package zte.com.wilink.location;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import zte.com.wilink.R;

class EndTimeClickListener implements android.view.View.OnClickListener {
	final SetPlan plan;
	
	EndTimeClickListener(SetPlan plan){
		this.plan = plan;
	}
	
	@Override
	public void onClick(View arg0) {
		View view = LayoutInflater.from(plan)
				.inflate(R.layout.time_picker_dialog, null);
		TimePicker picker = (TimePicker) view.findViewById(R.id.time_picker);
		TextView textView = (TextView) view
				.findViewById(R.id.time_picker_title);
		textView.setText(R.string.end_time);
		picker.setIs24HourView(PlanScheduler.is24HourClock(plan));
		picker.setCurrentHour(plan.endHour);
		picker.setCurrentMinute(plan.endMinute);
		Button okBtn = (Button) view.findViewById(R.id.btn_ok);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		// The dialog is refilled and shown only when it exists and is not already open, so a
		// second tap while it is open leaves the current picker alone.
		if (null != plan.endTimeDialog && !plan.endTimeDialog.isShowing()) {
			plan.endTimeDialog.setView(view, 0, 0, 0, 0);
			plan.endTimeDialog.show();
		}
		okBtn.setOnClickListener(new EndTimePickerOkListener(this,picker));
		cancelBtn.setOnClickListener(new EndTimePickerCancelListener(this));
	}

}
