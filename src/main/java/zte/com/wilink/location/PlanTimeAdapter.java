/*
 * Feeds the time-plan list from the owner activity. It uses timeShown normally and timesAll while
 * the owner's deleteMode is set, and the same flag decides the count. Each row binds a
 * DigitalClock with start and end times and a weekday line, plus a button whose image tracks the
 * bean's enabled flag. In normal mode the button gets a ToggleClickListener and tapping the clock
 * opens the editor. In delete mode the button shows delete images and the clock ignores taps.
 */
package zte.com.wilink.location;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import zte.com.wilink.R;

class PlanTimeAdapter extends BaseAdapter
{

	@Override
	public int getCount()
	{
		int count = 0;
		if (owner.deleteMode)
			count = owner.timesAll != null ? owner.timesAll.size() : 0;
		else if (owner.timeShown != null)
			count = owner.timeShown.size();
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, boxed, rather than a SettingBean.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// setReceiverEnabled(false) is applied only to newly inflated clocks; recycled rows
			// keep the setting from when they were created.
			holder = new ClockViewHolder(owner);
			convertView = inflater.inflate(R.layout.plan_time_main, null);
			holder.clockView = (DigitalClock) convertView.findViewById(R.id.digitalClock);
			holder.button = (Button) convertView.findViewById(R.id.planButton);
			holder.clockView.setReceiverEnabled(false);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ClockViewHolder) convertView.getTag();
		}
		if (owner.timeShown != null && owner.timeShown.size() > 0 && !owner.deleteMode)
		{
			enabled = ((SettingBean) owner.timeShown.get(position)).enabled;
			// The bean's repeatType is what EditPlanClickListener receives and sends to SetPlan as
			// plan_id.
			int mPlanId = ((SettingBean) owner.timeShown.get(position)).repeatType;
			holder.button.setBackgroundResource(((SettingBean) owner.timeShown.get(position)).enabled ?
					R.drawable.btn_on_01 : R.drawable.btn_off_01);
			holder.button.setOnClickListener(new ToggleClickListener(this, position));
			holder.clockView.setOnClickListener(new EditPlanClickListener(this, mPlanId));
			// Calendar.getInstance starts from the current date and time, and only hour of day and
			// minute are overwritten. For example, endHour 18 and endMinutes 30 give today at
			// 18:30 with the current seconds.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, ((SettingBean) owner.timeShown.get(position)).endHour);
			cal.set(Calendar.MINUTE, ((SettingBean) owner.timeShown.get(position)).endMinutes);
			Calendar cal2 = Calendar.getInstance();
			cal2.set(Calendar.HOUR_OF_DAY, ((SettingBean) owner.timeShown.get(position)).startHour);
			cal2.set(Calendar.MINUTE, ((SettingBean) owner.timeShown.get(position)).startMinutes);
			// Start time goes first and end time second.
			holder.clockView.setTimes(cal2, cal);
			TextView tv = (TextView) holder.clockView.findViewById(R.id.daysOfWeek);
			tv.setTextColor(owner.getResources().getColor(R.color.black));
			tv.setText(((SettingBean) owner.timeShown.get(position)).weekDays.toDisplayString(owner, false));
		}
		// Delete-mode rows reuse the same views. Here enabled means the row is picked for
		// deletion, shown with the pressed delete image.
		if (owner.timesAll != null && owner.timesAll.size() > 0 && owner.deleteMode)
		{
			int mPlanId = ((SettingBean) owner.timesAll.get(position)).repeatType;
			holder.button.setBackgroundResource(((SettingBean) owner.timesAll.get(position)).enabled ?
					R.drawable.ic_delete_pressed_02 : R.drawable.ic_delete_02);
			holder.button.setOnClickListener(new ToggleClickListener(this, position));
			// Replaces any edit listener left on a recycled normal-mode row, so tapping the clock
			// in delete mode opens nothing.
			holder.clockView.setOnClickListener(new EmptyClickListener(this));
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, ((SettingBean) owner.timesAll.get(position)).endHour);
			cal.set(Calendar.MINUTE, ((SettingBean) owner.timesAll.get(position)).endMinutes);
			Calendar cal2 = Calendar.getInstance();
			cal2.set(Calendar.HOUR_OF_DAY, ((SettingBean) owner.timesAll.get(position)).startHour);
			cal2.set(Calendar.MINUTE, ((SettingBean) owner.timesAll.get(position)).startMinutes);
			holder.clockView.setTimes(cal2, cal);
			TextView tv = (TextView) holder.clockView.findViewById(R.id.daysOfWeek);
			tv.setTextColor(owner.getResources().getColor(R.color.black));
			tv.setText(((SettingBean) owner.timesAll.get(position)).weekDays.toDisplayString(owner, false));
		}
		// Each row is disabled while the location list is in delete mode.
		if (owner.locationDeleteMode)
		{
			owner.setViewGroupEnabled((ViewGroup) convertView, false);
		}
		else
			owner.setViewGroupEnabled((ViewGroup) convertView, true);
		return convertView;
	}

	private boolean enabled;
	LayoutInflater inflater;
	final IntelligentWLAN owner;
	ClockViewHolder holder;
	/**
	 * A private flag of this adapter; getCount and getView read the owner's deleteMode instead.
	 */
	private boolean deleteMode = false;

	/**
	 * The inflater comes from the given context; all row data is read from the owner on each
	 * getView call.
	 */
	public PlanTimeAdapter(IntelligentWLAN loDefWlan, Context context)
	{
		super();
		owner = loDefWlan;
		Log.i("IntelligentWLAN", "PlanTimeAdapter CONSTRUCTER");
		inflater = LayoutInflater.from(context);
	}

}
