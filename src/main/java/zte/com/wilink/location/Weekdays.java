package zte.com.wilink.location;

import android.content.Context;

import java.util.Calendar;

import zte.com.wilink.R;

/**
 * Days of week bitmask for Plans
 */
class Weekdays {

	// bit 0 is Monday, bit 6 is Sunday
	int daysOfWeek;

	Weekdays() {
		this(0);
	}

	Weekdays(int days) {

		daysOfWeek = days;

	}

	public int getDaysOfWeek() {

		return daysOfWeek;

	}

	/**
	 * Returns number of days from today until next scheduled plans.
	 * 
	 */
	public int daysUntilNext(Calendar calendar) {
		// Returns -1 for an empty mask. Otherwise it returns the days from the calendar's day to
		// the first selected day, which is 0 when that day is set. It returns 7 when no bit from 0
		// to 6 is set.
		int offset;
		if (daysOfWeek == 0) {
			offset = -1;
		} else {
			// Convert Calendar.DAY_OF_WEEK to the bit index (Monday = 0).
			int calendarDaysOfWeek = ((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7);
			// % binds tighter than <<, so the shift is (index + offset) mod 7. Example: Friday is
			// index 4, and mask 0x60 gives offset 1 (Saturday).
			for (offset = 0; offset < 7 && ((1 << (calendarDaysOfWeek + offset) % 7) & daysOfWeek) <= 0; offset++) {
			}
		}
		/** return -1 if no plans are scheduled for any day of the week, else
		 * return 0 when current day is set. 
		 */
		return offset;
	}

	/**
	 * Returns a string representing the selected days of the week.
	 */
	public String toDisplayString(Context context, boolean showNever) {
		StringBuilder retVal = new StringBuilder();
		if (daysOfWeek == 0) {
			return showNever ? context.getText(R.string.never).toString() : "";
		}

		// 0x7f sets all seven day bits.
		if (daysOfWeek == 0x7f) {
			return context.getText(R.string.every_day).toString();
		}

		int rDaysOfWeek = daysOfWeek;

		int days = 0;
		// Counts set bits to choose between short and full day names.
		while (rDaysOfWeek > 0) {
			if ((rDaysOfWeek & 1) == 1) {
				days++;
			}
			rDaysOfWeek >>= 1;
		}
		// short names when more than one day is selected
		CharSequence[] dayList = context.getResources().getTextArray(days > 1 ? R.array.days_of_week_short : R.array.days_of_week);

		int daynum, day;
		daynum = 0;
		for (day = 0; day < 7; day++) {
			if ((daysOfWeek & (1 << day)) != 0) {
				retVal.append(dayList[day]);
				daynum++;
				if (daynum < days) {
					retVal.append(context.getText(R.string.day_concat));
				}
			}
		}

		return retVal.toString();
	}

	/**
	 * day is a bit index, 0 for Monday through 6 for Sunday.
	 */
	public void setDay(int day, boolean isSet) {
		if (isSet) {
			daysOfWeek |= (1 << day);
		} else {
			daysOfWeek &= ~(1 << day);
		}
	}

	public void copyFrom(Weekdays weekdays) {
		daysOfWeek = weekdays.daysOfWeek;
	}

	public boolean isDaySet(int day) {
		return (daysOfWeek & (1 << day)) > 0;
	}

	public boolean[] toBooleanArray() {
		boolean[] ret = new boolean[7];
		for (int i = 0; i < 7; i++) {
			ret[i] = isDaySet(i);
		}
		return ret;
	}

	public boolean isYesterdayPlan() {
		boolean result = false;
		Calendar calendar = Calendar.getInstance();
		// (DAY_OF_WEEK + 4) % 7 is yesterday's index. Monday (2) gives 6 (Sunday), and Sunday (1)
		// gives 5 (Saturday).
		if (this.daysOfWeek != 0 && ((1 << (calendar.get(Calendar.DAY_OF_WEEK) + 4) % 7) & daysOfWeek) > 0) {
			WlanLog.logVerbose("isYesterdayPlan()");
			result = true;
		}
		return result;
	}

	public boolean isTodayPlan() {
		boolean result = false;
		Calendar calendar = Calendar.getInstance();
		// Same mapping as daysUntilNext, giving today's bit index.
		if (this.daysOfWeek != 0 && ((1 << (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7) & daysOfWeek) > 0) {
			WlanLog.logVerbose("isTodayPlan()");
			result = true;
		}
		return result;
	}

}
