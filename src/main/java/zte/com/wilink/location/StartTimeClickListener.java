/*
 * Opens the start-time picker for SetPlan. Each click inflates a new picker view preset to
 * startHour and startMinute and places it in startTimeDialog. It then attaches OK and cancel
 * listeners that either write the time back or just close.
 */
package zte.com.wilink.location;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import zte.com.wilink.R;

class StartTimeClickListener implements android.view.View.OnClickListener {
	final SetPlan plan;

	StartTimeClickListener(SetPlan plan) {
		this.plan = plan;
	}

	@Override
	public void onClick(View arg0) {
		View view = LayoutInflater.from(plan).inflate(
				R.layout.time_picker_dialog, null);
		TimePicker picker = (TimePicker) view.findViewById(R.id.time_picker);
		TextView textView = (TextView) view
				.findViewById(R.id.time_picker_title);
		textView.setText(R.string.start_time);
		// 24-hour mode follows PlanScheduler.is24HourClock(plan).
		picker.setIs24HourView(PlanScheduler.is24HourClock(plan));
		picker.setCurrentHour(plan.startHour);
		picker.setCurrentMinute(plan.startMinute);
		Button okBtn = (Button) view.findViewById(R.id.btn_ok);
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);

		// Unlike the end-time path, this does not check isShowing, so the view is replaced and
		// shown whenever the dialog exists.
		if (null != plan.startTimeDialog) {
			plan.startTimeDialog.setView(view, 0, 0, 0, 0);
			plan.startTimeDialog.show();
		}
		okBtn.setOnClickListener(new StartTimePickerOkListener(this,picker));

		cancelBtn.setOnClickListener(new StartTimePickerCancelListener(this));
	}
}
