package zte.com.wilink.service;

import android.util.Log;

import java.util.Calendar;

/**
 * Holds a week plan as a 7-bit set, with bit 0 for Monday and bit 6 for Sunday.
 */
class DayPlan {

	// DaysOfWeek encoded as a bit set
	int daysOfWeek;

	// default constructor
	DayPlan() {
		this(0);
	}

	// constructs from bit set
	DayPlan(int daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}

	// check if plan is set on yesterday
	public boolean isYesterdayPlan() {
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_WEEK);
		// An empty set means there is no plan, so it is never due.
		if (daysOfWeek == 0) {
			return false; // not plan
		}
		// bit 0 is Monday, bit 6 is Sunday
		today = (today + 4) % 7;
		if ((daysOfWeek & (1 << today)) > 0) {
			Log.i("ScreenListener", "isYesterdayPlan()");
			return true;
		}
		return false;
	}

	// check if plan is set on today
	public boolean isTodayPlan() {
		Calendar calendar = Calendar.getInstance();
		int today = calendar.get(Calendar.DAY_OF_WEEK);
		if (daysOfWeek == 0) {
			return false; // not plan
		}
		// bit 0 is Monday, bit 6 is Sunday
		today = (today + 5) % 7;
		if ((daysOfWeek & (1 << today)) > 0) {
			Log.i("ScreenListener", "isTodayPlan()");
			return true;
		}
		return false;
	}
}
