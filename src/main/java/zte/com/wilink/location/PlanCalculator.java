/*
 * Folds the stored plans into one upcoming time window: for each enabled plan it works out a start
 * and end in epoch milliseconds, then replaces, widens or ignores the window held in minAlert and
 * minEnd. PlanScheduler runs a fresh instance through loadAllPlans and reads planId, minAlert and
 * minEnd afterwards.
 */
package zte.com.wilink.location;

import java.util.Calendar;

class PlanCalculator implements PlanVisitor {

	public long minAlert = Long.MAX_VALUE;
	public long minEnd = Long.MAX_VALUE;
	public int planId = -1;

	public int startHour = -1;
	public int startMinute = -1;
	public int endHour = -1;
	public int endMinute = -1;

	public long getMinAlert() {
		return minAlert;
	}

	@Override
	public void onPlanLoaded(int id, boolean enabled, int hour, int minute, int endhour, int endminute, Weekdays daysOfWeek, String message) {
		if (enabled) {
			long endTimeInMillis;
			long atTimeInMillis;

			// A plan running right now counts as starting now, e.g. a 22:00-02:00 plan seen at
			// 23:00 gets an end of 02:00 tomorrow once the past end is pushed a day.
			if (PlanScheduler.isCurrentAlert(id, hour, minute, endhour, endminute, daysOfWeek, enabled, -1)) {
				WlanLog.logInfo("[PlanCalculator]isCurrentAlert");
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, endhour);
				calendar.set(Calendar.MINUTE, endminute);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);

				Calendar calendar2 = Calendar.getInstance();

				atTimeInMillis = calendar2.getTimeInMillis();
				WlanLog.logError("[test current time]atTime:" + atTimeInMillis);
				endTimeInMillis = calendar.getTimeInMillis();
				if (atTimeInMillis > endTimeInMillis)
					endTimeInMillis = endTimeInMillis + 24 * 3600 * 1000;
			} else {
				atTimeInMillis = PlanScheduler.calculatePlanTime(hour, minute, daysOfWeek).getTimeInMillis();
				endTimeInMillis = PlanScheduler.calculatePlanTime(endhour, endminute, daysOfWeek).getTimeInMillis();

				// Both times are next occurrences, so an overnight end at or before the start is
				// pushed forward a day at a time until it follows the start.
				while (atTimeInMillis >= endTimeInMillis) {
					WlanLog.logInfo("[PlanCalculator] atTime > endTime");
					endTimeInMillis += 24 * 3600 * 1000;
				}
			}

			// The first enabled row always lands here, since both bounds start at Long.MAX_VALUE.
			if ((atTimeInMillis <= minAlert & endTimeInMillis <= minAlert) | (atTimeInMillis <= minAlert & endTimeInMillis >= minEnd)) {
				WlanLog.logInfo("(atTime <= mMinAlert & endTime <= mMinAlert)|(atTime <= mMinAlert&endTime >= mMinEnd)");
				planId = id;
				minAlert = atTimeInMillis;
				minEnd = endTimeInMillis;
				startHour = hour;
				startMinute = minute;
				endHour = endhour;
				endMinute = endminute;
			} else if (atTimeInMillis <= minAlert & endTimeInMillis >= minAlert & endTimeInMillis <= minEnd) {
				// An earlier start whose end falls inside the held window only pulls minAlert
				// back, keeping minEnd and endHour.
				WlanLog.logInfo("atTime <= mMinAlert&endTime >= mMinAlert&endTime<=mMinEnd");
				planId = id;
				minAlert = atTimeInMillis;
				startHour = hour;
				startMinute = minute;
			} else if ((atTimeInMillis >= minAlert & atTimeInMillis <= minEnd) & (endTimeInMillis >= minEnd)) {
				WlanLog.logInfo("atTime >= mMinAlert & atTime <= mMinEnd & endTime >= mMinEnd");
				// Held 10:00-12:00 plus a plan 11:00-13:00 widens to 10:00-13:00, and planId
				// stays.
				minEnd = endTimeInMillis;
				endHour = endhour;
				endMinute = endminute;
			}
			WlanLog.logInfo("mMinAlert:" + minAlert + "  mMinEnd" + minEnd);
		}
	}

	public long getMinEnd() {
		return minEnd;
	}

	public int getPlanId() {
		return planId;
	}
}
