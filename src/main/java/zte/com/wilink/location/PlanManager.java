/*
 * Stores weekly time-window plans through a content provider and drives two AlarmManager
 * broadcasts from them: a repeating alert broadcast and a one-shot end broadcast. Each plan has a
 * start time, an end time and a seven-bit day mask with Monday at bit 0, wrapped by DaysOfWeek.
 * The edit methods write the row and then ask getCurrentAlertIds, through isCurrentAlert, which
 * plans cover the current moment. setNextAlert folds every enabled plan through PlanCalculator
 * into one merged earliest window, then schedules or cancels alarms for it. The data-access and
 * edit methods are synchronized on the class, and the static lastPlanTime carries a value from
 * enablePlan into updatePlanEnabled.
 */
package zte.com.wilink.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.format.DateUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import zte.com.wilink.R;
import zte.com.wilink.service.LinkZoneServiceManager;

public class PlanManager {

	/**
	 * formatTime picks between this pattern and TIME_FORMAT_24H according to the device's clock
	 * setting, and passes it to TimeFormatUtils.formatTime.
	 */
	private static final String TIME_FORMAT_12H = "h:mm aa";

	private static final String TIME_FORMAT_24H = "H:mm";

	private static final String TIME_FORMAT_12H_SECONDS = "h:mm:ss";

	private static final String TIME_FORMAT_24H_SECONDS = "k:mm:ss";

	private static final String TIME_FORMAT_DAY_12H = "E h:mm aa";

	private static final String TIME_FORMAT_DAY_24H = "E kk:mm";

	/**
	 * Action of the repeating alarm set in scheduleAlarms; its intent carries the KEY_PLAN_ID and
	 * KEY_PLAN_BEGIN_TIME extras.
	 */
	public static final String ACTION_PLAN_ALERT = "zte.com.wilink.location.PLAN_ALERT";

	/**
	 * Action of the one-shot alarm at the end of a window; its intent carries the KEY_PLAN_ID and
	 * KEY_PLAN_END_TIME extras.
	 */
	public static final String ACTION_PLAN_END = "zte.com.wilink.location.PLAN_END";

	private static final String TABLE_PLANS = "Plans";

	/**
	 * Reassigned from LocationListener.getServiceManager() on every scheduleAlarms call, then used
	 * there to read the repeat interval.
	 */
	private static LinkZoneServiceManager settings;

	public static final String KEY_PLAN_BEGIN_TIME = "plan_begin_time";
	public static final String KEY_PLAN_END_TIME = "plan_end_time";

	/**
	 * Settings key of the repeat interval read in scheduleAlarms; AlarmManager takes the value as
	 * milliseconds.
	 */
	public static final String KEY_INTERVAL_TIME = "interval_time";
	public static final String KEY_IMPLEMENT_MODE = "implement_mode";

	public static final String KEY_PLAN_ID = "plan_id";
	public static final String KEY_NEW_PLAN = "new_plan";

	public static final String KEY_DO_NOT_NOTIFY = "do_not_notify";

	public static long lastCheckTime;
	/**
	 * Set by enablePlan from the plan's row just before updatePlanEnabled runs, whose disable path
	 * passes it to cancelAlert. It stays -1 until the first enablePlan call.
	 */
	private static long lastPlanTime = -1;

	/**
	 * Seven-bit mask of repeat days, from bit 0 for Monday to bit 6 for Sunday, so 0x1f is Monday
	 * to Friday and 0x60 is Saturday and Sunday.
	 */
	static class DaysOfWeek {

		private int mDays;

		DaysOfWeek(int days) {
			mDays = days;
		}

		/**
		 * An empty mask, meaning no repeat day.
		 */
		DaysOfWeek() {
			this(0);
		}

		/**
		 * An empty mask gives the never string when addNever is true and an empty string
		 * otherwise, and 0x7f gives every_day. Any other mask lists the set days in Monday-first
		 * order, separated by day_concat. Two or more days use the short-name array and a single
		 * day uses the full name. For 0x05, for example, it gives the short names at indexes 0 and
		 * 2 with one separator between them.
		 */
		public String describeDays(Context context, boolean addNever) {
			String result = "";
			int repeatSize = 0;
			int days = mDays;
			StringBuilder repeat = new StringBuilder();
			if (mDays == 0) {
				if (addNever)
					return context.getText(R.string.never).toString();
				else
					return result;
			} else if (mDays == 0x7f) { // 0x7f means all seven days are
										// enabled
				return context.getText(R.string.every_day).toString();
			} else {
				// Counts the set bits by shifting a copy of the mask; that count picks the name
				// array and decides how many separators follow.
				for (int i = 0; days > 0; i++) { // get the number of set days,
													// so that we know which day
													// string array to use
					if ((days & 1) == 1) {
						repeatSize++;
					}
					days = days >> 1;
				}
				String temp = null;
				CharSequence[] daysOfWeekArray = null;
				if (repeatSize > 1) {
					daysOfWeekArray = context.getResources()
							.getTextArray(R.array.days_of_week_short);
				} else {
					daysOfWeekArray = context.getResources().getTextArray(
							R.array.days_of_week);

				}
				// repeatSize counts down as each day is appended, so no separator follows the last
				// day.
				for (int i = 0; i < 7; i++) {
					if ((mDays & (1 << i)) != 0) {
						repeat.append(daysOfWeekArray[i]);
						repeatSize -= 1;
						if (repeatSize > 0) {
							repeat.append(context.getText(R.string.day_concat));
						}
					}
				}
				temp = repeat.toString();
				return temp;
			}
		}

		/**
		 * day is a bit index from 0 to 6, Monday first, not a Calendar.DAY_OF_WEEK value.
		 */
		public boolean isDayEnabled(int day) {

			return ((mDays & (1 << day)) > 0);
		}

		public void setDayEnabled(int day, boolean enabled) {
			if (enabled) {
				mDays |= (1 << day);
			} else {
				mDays &= ~(1 << day);
			}
		}

		public void copyFrom(DaysOfWeek other) {
			mDays = other.mDays;
		}

		public int getDays() {
			return mDays;
		}

		public boolean sameDaysAs(DaysOfWeek daysOfWeek) {
			return mDays == daysOfWeek.mDays;
		}

		/**
		 * Index 0 of the result is Monday and index 6 is Sunday.
		 */
		public boolean[] toBooleanArray() {
			boolean ret[] = new boolean[7];
			for (int i = 0; i < 7; i++) {
				ret[i] = isDayEnabled(i);
			}
			return ret;
		}

		public void setDays(int num) {
			mDays = num;
		}

		public boolean hasDays() {
			return (mDays != 0);
		}

		public boolean isEveryDay() {
			return (mDays == 0x7f); // 0x7f means all seven days are enabled
		}

		// Returns number of days from today until next alert
		public int daysUntilNextAlert(Calendar calendar) {
			// An empty mask returns -1. Calendar.DAY_OF_WEEK runs from Sunday as 1 to Saturday as
			// 7, so adding 5 mod 7 turns Monday (2) into 0 and Sunday (1) into 6.
			if (mDays == 0) {
				return -1;
			}

			// Bit index of the given day, Monday being bit 0
			int day = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			int dayCount = 0;

			// Walks forward from the calendar's own weekday, wrapping with % 7, and returns 0 when
			// that day is set. For example, a calendar on a Friday (bit 4) with mask 0x01 checks
			// bits 4, 5, 6 and 0 and returns 3. A non-empty mask always matches within seven
			// steps.
			for (; dayCount < 7; dayCount++, day++) {
				int dayBit = (1 << (day % 7));
				if ((mDays & dayBit) > 0) {
					break;
				}
			}
			return dayCount;
		}

		/**
		 * Reads the clock at call time. Adding 4 instead of 5 steps one day back, so on a Monday
		 * (2) it tests bit 6, which is Sunday.
		 */
		public boolean isYesterdayPlan() {
			boolean ySchedule = false;
			Calendar calendar = Calendar.getInstance();
			// Bit index of yesterday, Monday being bit 0
			int day = (calendar.get(Calendar.DAY_OF_WEEK) + 4) % 7;
			int dayBit = (1 << (day % 7));
			if (mDays != 0) {
				if ((mDays & dayBit) > 0) {
					AppLog.logVerbose("isYesterdayPlan()");
					ySchedule = true;
				}
			}
			return ySchedule;
		}

		/**
		 * Tests today's bit using the same +5 mapping as daysUntilNextAlert; an empty mask is
		 * never a plan for today.
		 */
		public boolean isTodayPlan() {
			boolean tSchedule = false;
			Calendar calendar = Calendar.getInstance();
			// Bit index of today, Monday being bit 0
			int day = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			int dayBit = (1 << (day % 7));
			if (mDays != 0) {
				if ((mDays & dayBit) > 0) {
					AppLog.logVerbose("isTodayPlan()");
					tSchedule = true;
				}
			}
			return tSchedule;
		}

	}

	/**
	 * Receives every plan row from forEachPlan and folds the enabled ones into a single window
	 * from mMinAlert to mMinEnd. It keeps the id and start fields of the plan that supplied the
	 * window's start. Both bounds stay at Long.MAX_VALUE when no plan is enabled, and setNextAlert
	 * reads that as having nothing to schedule.
	 */
	static class PlanCalculator implements PlanCallback {
		public long mMinAlert;

		public long mMinEnd;
		public int mPlanId;
		public int mBeginHour;
		public int mBeginMinute;
		public int mEnfHour;
		public int mEndMinute;

		PlanCalculator() {
			mMinAlert = Long.MAX_VALUE;
			mMinEnd = Long.MAX_VALUE;
			mPlanId = -1;
			mBeginHour = -1;
			mBeginMinute = -1;
			mEnfHour = -1;
			mEndMinute = -1;
		}

		public long getMinAlert() {
			return mMinAlert;
		}

		public long getMinEnd() {
			return mMinEnd;
		}

		public int getPlanId() {
			return mPlanId;
		}

		public int getStartHour() {
			return mBeginHour;
		}

		public int getStartMinute() {
			return mBeginMinute;
		}

		public int getEndHour() {
			return mEnfHour;
		}

		public int getEndMinute() {
			return mEndMinute;
		}

		@Override
		public void onPlan(int planId, boolean enabled, int startHour,
				int startMinute, int endHour, int endMinute,
				DaysOfWeek daysOfWeek, String message) {
			// Disabled rows leave the window unchanged.
			if (enabled) {
				long atTime;
				long endTime;
				// A plan whose window covers now is treated as starting at the current instant. It
				// ends at today's end time, or at the same time tomorrow if that has passed: a
				// 22:00-02:00 window checked at 23:00 ends at 02:00 tomorrow.
				if (isCurrentAlert(planId, startHour, startMinute, endHour,
						endMinute, daysOfWeek, enabled, -1)) {
					AppLog.logInfo("[PlanCalculator]isCurrentAlert");
					Calendar c_end = Calendar.getInstance();
					c_end.set(Calendar.HOUR_OF_DAY, endHour);
					c_end.set(Calendar.MINUTE, endMinute);
					c_end.set(Calendar.SECOND, 0);
					c_end.set(Calendar.MILLISECOND, 0);
					atTime = Calendar.getInstance().getTimeInMillis();
					AppLog.logError("[test current time]atTime:" + atTime);
					endTime = c_end.getTimeInMillis();
					if (atTime > endTime) {
						endTime = endTime + 24 * 60 * 60 * 1000L;// +1 day
					}
				} else {
					// Otherwise the start and the end are each the next enabled occurrence, found
					// separately, so the end can fall before the start. A 22:00-02:00 plan checked
					// at 01:00, on a day whose previous day is off, gets a start of 22:00 today
					// and an end of 02:00 today. The loop then pushes the end to 02:00 tomorrow.
					atTime = nextOccurrence(startHour, startMinute, daysOfWeek)
							.getTimeInMillis();// start time in milliseconds
					endTime = nextOccurrence(endHour, endMinute, daysOfWeek)
							.getTimeInMillis();// end time in milliseconds
					while (atTime >= endTime) {
						AppLog.logInfo("[PlanCalculator] atTime > endTime");
						endTime = endTime + 24 * 60 * 60 * 1000L;
					}
				}

				// The merge rules use & and |, so both sides are always evaluated. A window that
				// starts no later than the held one, and either ends before its start or reaches
				// past its end, replaces it whole. One that starts earlier and ends inside it
				// moves only the start and the id. One that starts inside it and ends later moves
				// only the end. For example, holding 18:00-22:00, a new 17:00-19:00 gives
				// 17:00-22:00 with the new id, while 19:00-20:00 changes nothing.
				if (((atTime <= mMinAlert) & (endTime <= mMinAlert))
						| ((atTime <= mMinAlert) & (endTime >= mMinEnd))) {
					AppLog.logInfo("(atTime <= mMinAlert & endTime <= mMinAlert)|(atTime <= mMinAlert&endTime >= mMinEnd)");
					mPlanId = planId;
					mMinAlert = atTime;
					mMinEnd = endTime;
					mBeginHour = startHour;
					mBeginMinute = startMinute;
					mEnfHour = endHour;
					mEndMinute = endMinute;
				} else if (((atTime <= mMinAlert) & (endTime >= mMinAlert))
						& (endTime <= mMinEnd)) {
					AppLog.logInfo("atTime <= mMinAlert&endTime >= mMinAlert&endTime<=mMinEnd");
					mPlanId = planId;
					mMinAlert = atTime;
					mBeginHour = startHour;
					mBeginMinute = startMinute;
				} else if (((atTime >= mMinAlert) & (atTime <= mMinEnd))
						& (endTime >= mMinEnd)) {
					AppLog.logInfo("atTime >= mMinAlert & atTime <= mMinEnd & endTime >= mMinEnd");
					mMinEnd = endTime;
					mEnfHour = endHour;
					mEndMinute = endMinute;
				}
				AppLog.logInfo("mMinAlert:" + mMinAlert + "  mMinEnd" + mMinEnd);
			}
		}
	}

	/**
	 * URI and column names of plan rows. ORDER_BY_START sorts by start hour and then minute,
	 * ascending, and getCurrentAlertIds fills its array in that order.
	 */
	public static class PlanColumns implements BaseColumns {

		public static final Uri CONTENT_URI = Uri
				.parse("content://zte.com.wilink/plan");

		public static final String COLUMN_ID = BaseColumns._ID;

		public static final String COLUMN_START_HOUR = "start_hour";

		public static final String COLUMN_START_MINUTES = "start_minutes";

		public static final String COLUMN_END_MINUTES = "end_minutes";

		public static final String COLUMN_END_HOUR = "end_hour";

		public static final String COLUMN_PLAN_TIME = "plantime";

		public static final String COLUMN_DAYS_OF_WEEK = "daysofweek";

		public static final String COLUMN_ENABLED = "enabled";

		public static final String COLUMN_MESSAGE = "message";

		public static final String COLUMN_DELETED_COMPLETELY = "deletedCompletely";

		// order by clause
		public static final String ORDER_BY_START = "start_hour,start_minutes ASC";

		public static final String ORDER_BY_ENABLED = "enabled DESC";

		/**
		 * The order here must match the INDEX_ constants, because readPlans, getAllPlans and
		 * getCurrentAlertIds read columns by position.
		 */
		static final String[] PROJECTION = new String[] { COLUMN_ID,
				COLUMN_START_HOUR, COLUMN_START_MINUTES, COLUMN_END_HOUR,
				COLUMN_END_MINUTES, COLUMN_ENABLED, COLUMN_MESSAGE,
				COLUMN_DAYS_OF_WEEK, COLUMN_PLAN_TIME };

		public PlanColumns() {
		}

		public static final int INDEX_ID = 0;

		public static final int INDEX_START_HOUR = 1;

		public static final int INDEX_START_MINUTES = 2;

		public static final int INDEX_END_HOUR = 3;

		public static final int INDEX_END_MINUTES = 4;

		public static final int INDEX_ENABLED = 5;

		public static final int INDEX_MESSAGE = 6;

		public static final int INDEX_DAYS_OF_WEEK = 7;

		public static final int INDEX_PLAN_TIME = 8;

	}

	/**
	 * URI and column names for deleted-plan rows, reusing the time and day column names of
	 * PlanColumns.
	 */
	public static class DeletedPlanColumns implements BaseColumns {

		public static final Uri CONTENT_URI = Uri
				.parse("content://zte.com.wilink/deteledPlan");

		public static final String COLUMN_ID = BaseColumns._ID;

		public static final String COLUMN_START_HOUR = "start_hour";

		public static final String COLUMN_START_MINUTES = "start_minutes";

		public static final String COLUMN_END_MINUTES = "end_minutes";

		public static final String COLUMN_END_HOUR = "end_hour";

		public static final String COLUMN_DAYS_OF_WEEK = "daysofweek";

		public DeletedPlanColumns() {
		}

	}

	/**
	 * Inserts a plan and returns its URI. It reschedules through setNextAlert only if the new plan
	 * covers the current moment or no plan does. If another plan is active and the new one is not,
	 * the alarms already set are kept.
	 */
	synchronized public static Uri addPlan(Context context,
			ContentResolver contentResolver, int hour, int minute, int endHour,
			int endMinute, DaysOfWeek daysOfWeek, boolean enabled) {
		ContentValues values = new ContentValues();
		values.put(PlanColumns.COLUMN_START_HOUR, hour);
		values.put(PlanColumns.COLUMN_END_HOUR, endHour);
		values.put(PlanColumns.COLUMN_START_MINUTES, minute);
		values.put(PlanColumns.COLUMN_END_MINUTES, endMinute);
		values.put(PlanColumns.COLUMN_DAYS_OF_WEEK, daysOfWeek.getDays());
		values.put(PlanColumns.COLUMN_ENABLED, enabled);
		Uri uri = contentResolver.insert(PlanColumns.CONTENT_URI, values);
		// The returned URI has the form plan/<id>, so path segment 1 is the new row id.
		int newId = Integer.parseInt(uri.getPathSegments().get(1));
		int empty_index = 0;

		// Passing -1 singles out no plan, so only enabled rows count as active.
		int[] currentId = getCurrentAlertIds(context, -1);// get id now
		// Only the first seven of the ten slots are logged.
		AppLog.logVerbose("addPlan currentId:" + currentId[0] + "," + currentId[1] + ","
				+ currentId[2] + "," + currentId[3] + "," + currentId[4] + ","
				+ currentId[5] + "," + currentId[6] + ",newId:" + newId);
		// Slots fill from index 0, so all ten being -1 means nothing is active. The loop returns
		// as soon as it meets the new id.
		for (int i = 0; i < currentId.length; i++) {
			if (newId == currentId[i]) {
				setNextAlert(context);
				return uri;
			}
			if (currentId[i] == -1) {
				empty_index++;
			}

		}
		if (empty_index == currentId.length) {
			setNextAlert(context);
		}

		return uri;
	}

	/**
	 * Seeds two plans only when the table has no rows: 18:00-22:00 on Monday to Friday (0x1f) and
	 * 10:00-22:00 on Saturday and Sunday (0x60). No enabled value is written here, and no alarm is
	 * set.
	 */
	synchronized public static void addDefaultPlans(
			ContentResolver contentResolver, Context context) {
		if (!hasPlans(context)) {
			ContentValues values = new ContentValues();
			values.put(PlanColumns.COLUMN_START_HOUR, 18);
			values.put(PlanColumns.COLUMN_END_HOUR, 22);
			values.put(PlanColumns.COLUMN_START_MINUTES, 0);
			values.put(PlanColumns.COLUMN_END_MINUTES, 0);
			values.put(PlanColumns.COLUMN_DAYS_OF_WEEK, 0x1f);
			contentResolver.insert(PlanColumns.CONTENT_URI, values);

			// Insert default weekend plan
			values = new ContentValues();
			values.put(PlanColumns.COLUMN_START_HOUR, 10);
			values.put(PlanColumns.COLUMN_END_HOUR, 22);
			values.put(PlanColumns.COLUMN_START_MINUTES, 0);
			values.put(PlanColumns.COLUMN_END_MINUTES, 0);
			values.put(PlanColumns.COLUMN_DAYS_OF_WEEK, 0x60);
			contentResolver.insert(PlanColumns.CONTENT_URI, values);
		}
	}

	/**
	 * Returns true only when the query yields at least one row; a null cursor or any exception
	 * counts as having no plans. The cursor is closed on every path.
	 */
	synchronized public static boolean hasPlans(Context context) {
		// check wether has plans records
		Cursor cursor = null;
		try {
			cursor = getPlansCursor(context.getContentResolver());
			if ((cursor != null) && cursor.moveToFirst()) {
				AppLog.logInfo("isHavePlans true");
				return true;
			}
		} catch (Exception e) {
			AppLog.logInfo("Error Schedule Plans.getPlansCursor " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		AppLog.logInfo("isHavePlans false");
		return false;
	}

	/**
	 * The active ids are read before the row is deleted, so deleting the plan that is running now
	 * still reaches setNextAlert. Read after the delete, the list would no longer include that
	 * plan.
	 */
	synchronized public static void deletePlan(Context context, int idx) {
		int empty_index = 0;
		int[] currentId = getCurrentAlertIds(context, -1);// get id now
		Uri uri = ContentUris.withAppendedId(PlanColumns.CONTENT_URI, idx);
		deletePlanUri(context.getContentResolver(), uri);
		AppLog.logVerbose("deletePlan planId:" + idx);
		// setNext Alarm
		for (int i = 0; i < currentId.length; i++) {
			if (idx == currentId[i]) {
				setNextAlert(context);
				return;
			}
			if (currentId[i] == -1) {
				empty_index++;
			}

		}
		if (empty_index == currentId.length) {
			setNextAlert(context);
		}
	}

	/**
	 * Deletes by the id in the URI, with an empty selection and no arguments.
	 */
	synchronized private static void deletePlanUri(ContentResolver contentResolver,
			Uri uri) {
		contentResolver.delete(uri, "", null);
	}

	/**
	 * Returns every plan ordered by start time, or null if the query throws. The caller owns the
	 * cursor and must close it.
	 */
	synchronized public static Cursor getPlansCursor(ContentResolver contentResolver) {
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(PlanColumns.CONTENT_URI,
					PlanColumns.PROJECTION, null, null,
					PlanColumns.ORDER_BY_START);
		} catch (Exception e) {
			AppLog.logError("Error Plans getPlansCursor ");
		}
		return cursor;
	}

	/**
	 * Works like getPlansCursor, except that enabled rows come first.
	 */
	synchronized public static Cursor getPlansCursorByEnabled(
			ContentResolver contentResolver) {
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(PlanColumns.CONTENT_URI,
					PlanColumns.PROJECTION, null, null,
					PlanColumns.ORDER_BY_ENABLED);
		} catch (Exception e) {
			AppLog.logError("Error Plans getPlansCursor ");
		}
		return cursor;
	}

	/**
	 * Calls the callback for each row and then closes the cursor. An exception from reading or
	 * from the callback is logged and ends the walk early.
	 */
	synchronized public static void forEachPlan(ContentResolver contentResolver,
			PlanCallback planCallback) {
		Cursor cursor = null;
		try {
			cursor = getPlansCursor(contentResolver);
			readPlans(planCallback, cursor);
		} catch (Exception e) {
			AppLog.logError("[getPlans] e = " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Calls back once per row, starting from the first; enabled is true only when the stored value
	 * is 1. The cursor is left open for the caller to close.
	 */
	synchronized private static void readPlans(PlanCallback planCallback, Cursor cursor) {
		if ((cursor != null) && cursor.moveToFirst()) {
			do {
				int idx = cursor.getInt(PlanColumns.INDEX_ID);
				int hour = cursor.getInt(PlanColumns.INDEX_START_HOUR);
				int minute = cursor.getInt(PlanColumns.INDEX_START_MINUTES);
				int endHour = cursor.getInt(PlanColumns.INDEX_END_HOUR);
				int endMinute = cursor.getInt(PlanColumns.INDEX_END_MINUTES);
				int daysOfWeek = cursor
						.getInt(PlanColumns.INDEX_DAYS_OF_WEEK);
				boolean enabled = cursor.getInt(PlanColumns.INDEX_ENABLED) == 1;
				String message = cursor.getString(PlanColumns.INDEX_MESSAGE);
				planCallback.onPlan(idx, enabled, hour, minute, endHour,
						endMinute, new DaysOfWeek(daysOfWeek), message);
			} while (cursor.moveToNext());
		}
	}

	/**
	 * Builds PlanItem objects in enabled-first order and does not read the message column. It
	 * returns an empty list when there are no rows, and keeps the items read so far if a read
	 * throws.
	 */
	synchronized public static ArrayList<PlanItem> getAllPlans(Context mContext) {
		AppLog.logInfo("[getAllPlans]");
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = null;
		ArrayList<PlanItem> planList = new ArrayList<PlanItem>();
		try {
			cursor = getPlansCursorByEnabled(contentResolver);
			if ((cursor != null) && cursor.moveToFirst()) {
				do {
					PlanItem planItem = new PlanItem();
					planItem.planId = cursor.getInt(PlanColumns.INDEX_ID);
					planItem.startHour = cursor.getInt(PlanColumns.INDEX_START_HOUR);
					planItem.startMinute = cursor
							.getInt(PlanColumns.INDEX_START_MINUTES);
					planItem.endHour = cursor.getInt(PlanColumns.INDEX_END_HOUR);
					planItem.endMinute = cursor.getInt(PlanColumns.INDEX_END_MINUTES);
					planItem.daysOfWeek = new DaysOfWeek(
							cursor.getInt(PlanColumns.INDEX_DAYS_OF_WEEK));
					planItem.enabled = cursor.getInt(PlanColumns.INDEX_ENABLED) == 1;

					planList.add(planItem);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.logError("[getAllPlans] e = " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return planList;
	}

	/**
	 * Queries the single row at CONTENT_URI/planId. An id of 0 or less skips the query, so the
	 * callback never runs and a PlanTimes passed in keeps a null daysOfWeek.
	 */
	synchronized public static void forPlanById(ContentResolver contentResolver,
			PlanCallback planCallback, int planId) {
		Cursor cursor = null;
		try {
			if (planId > 0) {
				cursor = contentResolver.query(ContentUris.withAppendedId(
						PlanColumns.CONTENT_URI, planId),
						PlanColumns.PROJECTION, null, null,
						PlanColumns.ORDER_BY_START);
				AppLog.logVerbose("[getPlan] cursor = " + cursor);
				readPlans(planCallback, cursor);
			}
		} catch (Exception e) {
			AppLog.logError("[getPlan] e = " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Row visitor used by readPlans; PlanCalculator and PlanTimes implement it.
	 */
	interface PlanCallback {
		public void onPlan(int id, boolean enabled, int hour, int minute,
				int endHour, int endMinute, DaysOfWeek daysOfWeek,
				String message);
	}

	/**
	 * Rewrites every column of an existing plan and stores its next start occurrence in plantime.
	 * It then applies the same rule as addPlan: setNextAlert runs when the edited plan is active
	 * now or when no plan is.
	 */
	synchronized public static void setPlan(Context context, int planId,
			boolean enabled, int beginHour, int startMinute, int endHour,
			int endMinute, DaysOfWeek daysOfWeek, String message) {
		ContentValues values = new ContentValues(8);
		ContentResolver contentResolver = context.getContentResolver();
		Uri uri;

		long timeInMilliseconds = nextOccurrence(beginHour, startMinute,
				daysOfWeek).getTimeInMillis();

		long endTimeInMilliseconds = nextOccurrence(endHour, endMinute,
				daysOfWeek).getTimeInMillis();

		AppLog.logVerbose("**  setPlan * idx " + planId + " start hour " + beginHour
				+ " start minutes " + startMinute + " end hour " + endHour
				+ " end minutes " + endMinute + " enabled " + enabled);

		values.put(PlanColumns.COLUMN_START_HOUR, beginHour);
		values.put(PlanColumns.COLUMN_START_MINUTES, startMinute);
		values.put(PlanColumns.COLUMN_END_HOUR, endHour);
		values.put(PlanColumns.COLUMN_END_MINUTES, endMinute);
		values.put(PlanColumns.COLUMN_ENABLED, enabled ? 1 : 0);
		values.put(PlanColumns.COLUMN_MESSAGE, message);
		values.put(PlanColumns.COLUMN_DAYS_OF_WEEK, daysOfWeek.getDays());
		values.put(PlanColumns.COLUMN_PLAN_TIME, timeInMilliseconds);

		uri = ContentUris.withAppendedId(PlanColumns.CONTENT_URI, planId);
		contentResolver.update(uri, values, null, null);

		int[] currentId = getCurrentAlertIds(context, -1);
		AppLog.logVerbose(" currentId:" + currentId[0] + "," + currentId[1] + ","
				+ currentId[2] + "," + currentId[3] + "," + currentId[4] + ","
				+ currentId[5] + "," + currentId[6]);
		int empty_index = 0;// check whether set next alarm and cancel current
							// alarm
		for (int i = 0; i < currentId.length; i++) {
			if (planId == currentId[i]) {
				setNextAlert(context);
				return;
			}
			if (currentId[i] == -1) {
				empty_index++;
			}

		}
		if (empty_index == currentId.length) {
			setNextAlert(context);
		}

	}

	/**
	 * Finds the next moment at hour:minute that falls on an enabled day. A time equal to the
	 * current minute counts as passed and moves to tomorrow, and daysUntilNextAlert is measured
	 * from that candidate day. For example, on Wednesday at 15:30, 18:00 with mask 0x60 gives
	 * Wednesday 18:00 and then 3 days on, Saturday 18:00. An empty mask gives -1, so only the
	 * clock time is used.
	 */
	static Calendar nextOccurrence(int hour, int minute, DaysOfWeek daysOfWeek) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nowMinute = calendar.get(Calendar.MINUTE);
		if ((hour < nowHour) || (hour == nowHour && minute <= nowMinute)) {
			calendar.add(Calendar.DAY_OF_YEAR, 1); // add date to next day one
													// for future calculation
		}

		// Seconds and milliseconds are zeroed so that the result lands exactly on the minute.
		calendar.set(Calendar.HOUR_OF_DAY, hour); // set next occurrence hour
		calendar.set(Calendar.MINUTE, minute); // set next occurrence minute
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// check the parameter day of week to calculate the day of next
		// occurrence
		int addDays = daysOfWeek.daysUntilNextAlert(calendar);
		AppLog.logError("[calculatePlan]" + "hour:" + hour + "  minute:" + minute
				+ " addDays:" + addDays);
		// move forward to the next enabled day
		if (addDays > 0) {
			// Adding to DAY_OF_WEEK moves the date forward by that many days, rolling into the
			// next week or month as needed.
			calendar.add(Calendar.DAY_OF_WEEK, addDays);
		}
		return calendar;
	}

	/**
	 * Formats only the time of day of the next occurrence, through DateUtils with capitalised
	 * AM/PM; the day is not shown.
	 */
	static String formatPlanTime(Context context, int hour, int minute,
			DaysOfWeek daysOfWeek) {
		Calendar time = nextOccurrence(hour, minute, daysOfWeek);
		is24Hour(context);
		DateUtils.formatDateTime(context, time.getTimeInMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_CAP_AMPM
						| DateUtils.FORMAT_NO_NOON);
		return (time == null) ? "" : DateUtils.formatDateTime(context,
				time.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_NO_NOON);
	}

	/**
	 * A null time gives an empty string.
	 */
	static String formatTime(Context context, Calendar time) {
		String pattern = is24Hour(context) ? TIME_FORMAT_24H
				: TIME_FORMAT_12H;
		return (time == null) ? "" : TimeFormatUtils
				.formatTime(pattern, time);
	}

	static boolean is24Hour(Context context) {
		return TimeFormatUtils.is24HourClock(context);
	}

	/**
	 * Reads the value at INDEX_PLAN_TIME of the plan's row into lastPlanTime before calling
	 * updatePlanEnabled, because the disable path there cancels with that value.
	 */
	synchronized public static void enablePlan(Context context, final int planId,
			boolean enabled) {
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(ContentUris.withAppendedId(
					PlanColumns.CONTENT_URI, planId), null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						PlanManager.lastPlanTime = cursor
								.getLong(PlanColumns.INDEX_PLAN_TIME);
					} while (cursor.moveToNext());
				}
				// Runs only when the query returned a cursor, even an empty one.
				updatePlanEnabled(context, planId, enabled);
				AppLog.logVerbose("Plans/enablePlan,id:" + planId);
				// Passing planId as id_now makes isCurrentAlert count this plan as active even
				// when it has just been disabled. Turning off the running plan therefore reaches
				// setNextAlert through a match.
				int[] currentId = getCurrentAlertIds(context, planId);
				int empty_index = 0;
				for (int i = 0; i < currentId.length; i++) {
					AppLog.logVerbose("currentId:" + currentId[i]);
					if (planId == currentId[i]) {
						setNextAlert(context);
						cursor.close();
						return;
					}
					if (currentId[i] == -1) {
						empty_index++;
					}

				}
				// Otherwise setNextAlert runs when nothing is active or when the plan was turned
				// off. Enabling a plan outside its window while another plan runs leaves the
				// alarms as they are.
				if (empty_index == currentId.length || !enabled) {
					setNextAlert(context);
					cursor.close();
					return;
				}

			}
		} catch (Exception e) {
			AppLog.logError("[enablePlan] e = " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Enabling looks the plan up through PlanTimes and stores its next start in plantime along
	 * with the enabled flag; if no row is found it returns without writing anything. Disabling
	 * first cancels the alarms using lastPlanTime and then writes enabled as 0.
	 */
	synchronized private static void updatePlanEnabled(Context context, int planId,
			boolean enabled) {
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues(2);
		values.put(PlanColumns.COLUMN_ENABLED, enabled ? 1 : 0);

		if (enabled) {
			// Find the next plan time
			long timeInMilliseconds = 0;
			PlanTimes planTimes = new PlanTimes();
			AppLog.logVerbose("Plans/enablePlanInternal");
			forPlanById(contentResolver, planTimes, planId);
			// daysOfWeek stays null when forPlanById delivered no row.
			if (planTimes.daysOfWeek == null) {
				AppLog.logError("** enablePlanInternal failed " + planId + " h "
						+ planTimes.startHour + " m " + planTimes.startMinute);
				return;
			}
			timeInMilliseconds = nextOccurrence(planTimes.startHour,
					planTimes.startMinute, planTimes.daysOfWeek).getTimeInMillis();
			long endTimeInMilliseconds = nextOccurrence(planTimes.endHour,
					planTimes.endMinute, planTimes.daysOfWeek).getTimeInMillis();
			values.put(PlanColumns.COLUMN_PLAN_TIME, timeInMilliseconds);

		} else {
			// Cancels both the alert and the end alarm, because cancelAlarms is called with the
			// same time for both.
			cancelAlert(context, planId, lastPlanTime);
		}

		// A failed update is logged and shown to the user as the nospace message.
		try {
			contentResolver.update(ContentUris.withAppendedId(
					PlanColumns.CONTENT_URI, planId), values, null, null);
		} catch (Exception e) {
			AppLog.logError("Error Plans getPlansCursor ");
			Toast.makeText(context, context.getString(R.string.nospace),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Sets a repeating ACTION_PLAN_ALERT broadcast starting at atTimeInMillis and a one-shot
	 * ACTION_PLAN_END broadcast at endTimeInMillis. Both PendingIntents use request code 0 and
	 * differ only in their action. Android matches PendingIntents without looking at extras, so
	 * each call replaces the previous alert and end alarms, whatever plan id they carried. RTC
	 * alarms do not wake a sleeping device.
	 */
	static void scheduleAlarms(Context context, int id, long atTimeInMillis,
			long endTimeInMillis) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		settings = LocationListener.getServiceManager();
		// The stored value is passed to setRepeating as milliseconds, so 600000 is ten minutes.
		long defaultIntervalMinutes = settings.getSharedLong(
				PlanManager.KEY_INTERVAL_TIME, 600000L);

		// scheduleAlarms alerts repeatedly
		Intent filter = new Intent(ACTION_PLAN_ALERT);
		AppLog.logVerbose("** setAlert id " + id + " atTime " + atTimeInMillis
				+ "time interval " + defaultIntervalMinutes);

		filter.putExtra(KEY_PLAN_ID, id);
		filter.putExtra(KEY_PLAN_BEGIN_TIME, atTimeInMillis);

		// FLAG_CANCEL_CURRENT drops any matching PendingIntent that already exists, so the extras
		// delivered are the ones put here.
		PendingIntent operationApp = PendingIntent.getBroadcast(context, 0,
				filter, PendingIntent.FLAG_CANCEL_CURRENT);
		AppLog.logError("enableAlert ID = " + id);
		AppLog.logError("enableAlert atTimeInMillis = " + atTimeInMillis
				+ "System.currentTimeMillis()=" + System.currentTimeMillis());
		am.setRepeating(AlarmManager.RTC, atTimeInMillis,
				defaultIntervalMinutes, operationApp);

		// scheduleAlarms end alert
		AlarmManager endAlert = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent endfilter = new Intent(ACTION_PLAN_END);
		endfilter.putExtra(KEY_PLAN_ID, id);
		endfilter.putExtra(KEY_PLAN_END_TIME, endTimeInMillis);
		PendingIntent endoperationApp = PendingIntent.getBroadcast(context, 0,
				endfilter, PendingIntent.FLAG_CANCEL_CURRENT);
		AppLog.logError("enableAlert endTimeInMillis = " + endTimeInMillis);
		// The end broadcast fires once and does not repeat.
		endAlert.set(AlarmManager.RTC, endTimeInMillis, endoperationApp);

	}

	/**
	 * Rebuilds intents that match those of scheduleAlarms and cancels both alarms. Extras play no
	 * part in the match, so the id and times only change the extras and the logs, and this cancels
	 * whichever alert and end alarms are currently set.
	 */
	static void cancelAlarms(Context context, int id, long atTimeInMillis,
			long endTimeInMillis) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent filter = new Intent(ACTION_PLAN_ALERT);
		filter.putExtra(KEY_PLAN_ID, id);
		filter.putExtra(KEY_PLAN_BEGIN_TIME, atTimeInMillis);
		PendingIntent operationApp = PendingIntent.getBroadcast(context, 0,
				filter, PendingIntent.FLAG_CANCEL_CURRENT);
		AppLog.logError("disableAlert ID = " + id);
		AppLog.logError("disableAlert atTimeInMillis = " + atTimeInMillis);
		am.cancel(operationApp);

		AlarmManager endAlert = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent endfilter = new Intent(ACTION_PLAN_END);
		endfilter.putExtra(KEY_PLAN_ID, id);
		endfilter.putExtra(KEY_PLAN_END_TIME, endTimeInMillis);
		PendingIntent endoperationApp = PendingIntent.getBroadcast(context, 0,
				endfilter, PendingIntent.FLAG_CANCEL_CURRENT);
		AppLog.logError("disableAlert endTimeInMillis = " + endTimeInMillis);
		endAlert.cancel(endoperationApp);
	}

	/**
	 * Recomputes the merged window and takes the first active plan from getCurrentAlertIds. With
	 * nothing active, it sets alarms for the window, or cancels them when the start is still
	 * Long.MAX_VALUE because no plan is enabled. With a plan active, it cancels the alarms and
	 * sets the alert for one second from now, ending at the calculator's window end. For example,
	 * at 19:00 with only 18:00-22:00 running, the alert fires at 19:00:01 and the end broadcast is
	 * set for 22:00.
	 */
	public static void setNextAlert(Context context) {
		// update the time of alarm when the schedule is active
		PlanCalculator mPlanCalculator = calculatePlanWindow(context);
		Calendar current_time = Calendar.getInstance();
		int planId = mPlanCalculator.getPlanId();
		long atTime = mPlanCalculator.getMinAlert();
		long endTime = mPlanCalculator.getMinEnd();
		AppLog.logInfo("setNextAlert attime:" + atTime + "; endTime:" + endTime);
		// Slots fill from index 0, so the first non -1 slot holds the earliest-starting active
		// plan.
		int currentId = -1;// if not running plan
		int[] currentIds = getCurrentAlertIds(context, -1);
		for (int i = 0; i < currentIds.length; i++) {
			if (currentIds[i] != -1) {
				currentId = currentIds[i];// update current running plan
				break;
			}

		}
		if (currentId == -1) {
			AppLog.logVerbose("no plan is running now");
			if (atTime < Long.MAX_VALUE) {

				scheduleAlarms(context, planId, atTime, endTime);
			} else {
				cancelAlarms(context, planId, atTime, endTime);
			}

		} else {

			AppLog.logVerbose("plan " + currentId + " is running now");
			cancelAlarms(context, currentId, 0, 0);// cancel current running
													// plan
			atTime = 1000L + current_time.getTimeInMillis();
			scheduleAlarms(context, currentId, atTime, endTime);
		}

	}

	/**
	 * Cancels the current alert and end alarms without scheduling new ones. When a plan is
	 * running, its next start and end are computed for the cancel intents. Because cancelAlarms
	 * matches without extras, the result is the same as in the idle branch.
	 */
	public static synchronized void disableNextAlert(Context context) {
		PlanCalculator mPlanCalculator = calculatePlanWindow(context);
		ContentResolver contentResolver = context.getContentResolver();
		int planId = mPlanCalculator.getPlanId();
		long minAtTime = mPlanCalculator.getMinAlert();
		long minEndTime = mPlanCalculator.getMinEnd();
		int currentId = -1;// if not running plan
		int[] currentIds = getCurrentAlertIds(context, -1);
		for (int i = 0; i < currentIds.length; i++) {
			if (currentIds[i] != -1) {
				currentId = currentIds[i];// update current running plan
				break;
			}

		}
		if (currentId == -1) {
			AppLog.logVerbose("disableAlert/no plan is running now");
			cancelAlarms(context, planId, minAtTime, minEndTime);
		} else {

			AppLog.logVerbose("plan " + currentId + " is running now");
			PlanTimes planTimes = new PlanTimes();
			AppLog.logVerbose("Plans/disableNextAlert");
			forPlanById(contentResolver, planTimes, currentId);

			long next_end = nextOccurrence(planTimes.endHour, planTimes.endMinute,
					planTimes.daysOfWeek).getTimeInMillis();
			long next_at = nextOccurrence(planTimes.startHour, planTimes.startMinute,
					planTimes.daysOfWeek).getTimeInMillis();

			cancelAlarms(context, currentId, next_at, next_end);
		}

	}

	/**
	 * Runs every plan row through a fresh PlanCalculator; both bounds stay at Long.MAX_VALUE when
	 * no plan is enabled.
	 */
	static synchronized PlanCalculator calculatePlanWindow(Context context) {
		ContentResolver contentResolver = context.getContentResolver();
		PlanCalculator mPlanCalculator = new PlanCalculator();
		PlanManager
				.forEachPlan(contentResolver, mPlanCalculator);
		return mPlanCalculator;
	}

	/**
	 * Returns ten slots holding the ids of plans whose window contains now, filled from slot 0 in
	 * start-time order, with -1 in unused slots. id_now names a plan that counts even when
	 * disabled, and callers pass -1 for a plain check of enabled plans.
	 */
	static synchronized int[] getCurrentAlertIds(Context context, int id_now) {
		int[] currentId = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		ContentResolver contentResolver = context.getContentResolver();
		AppLog.logVerbose("calculateCurrentAlert id_now:" + id_now);
		Cursor cursor = null;
		try {
			int index = 0;
			cursor = getPlansCursor(contentResolver);
			if ((cursor != null) && cursor.moveToFirst()) {
				do {
					int idx = cursor.getInt(PlanColumns.INDEX_ID);
					int hour = cursor.getInt(PlanColumns.INDEX_START_HOUR);
					int minute = cursor.getInt(PlanColumns.INDEX_START_MINUTES);
					int endHour = cursor.getInt(PlanColumns.INDEX_END_HOUR);
					int endMinute = cursor.getInt(PlanColumns.INDEX_END_MINUTES);
					int daysOfWeek = cursor
							.getInt(PlanColumns.INDEX_DAYS_OF_WEEK);
					boolean enabled = cursor
							.getInt(PlanColumns.INDEX_ENABLED) == 1;
					String message = cursor
							.getString(PlanColumns.INDEX_MESSAGE);
					// Each row is tested against a clock read inside isCurrentAlert, so rows read
					// a moment apart can see slightly different times.
					if (isCurrentAlert(idx, hour, minute, endHour, endMinute,
							new DaysOfWeek(daysOfWeek), enabled, id_now)) {

						currentId[index] = idx;
						index++;
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			AppLog.logError("[calculateCurrentAlert] e = " + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return currentId;
	}

	// check current time if in the current range of plan
	public static boolean isCurrentAlert(int idx, int hour, int minute,
			int endHour, int endMinute, DaysOfWeek daysOfWeek, boolean enabled,
			int id_now) {
		// Builds today's start and end from the plan's times and then tests two windows. One
		// starts today, with its end moved to tomorrow when it is not after the start, as for
		// 22:00-02:00. The other starts yesterday. Either match also needs the plan to be enabled
		// or idx to equal id_now.
		boolean is = false;
		// get current time
		Calendar c_now = Calendar.getInstance();
		AppLog.logError("[test current time isCurrentAlert ]c_now.getTimeInMillis:" + c_now.getTimeInMillis());
		// get start time
		Calendar c_start = Calendar.getInstance();// start time
		c_start.set(Calendar.HOUR_OF_DAY, hour);
		c_start.set(Calendar.MINUTE, minute);
		c_start.set(Calendar.SECOND, 0);
		c_start.set(Calendar.MILLISECOND, 0);

		// get end time
		Calendar c_end = Calendar.getInstance();// end time
		c_end.set(Calendar.HOUR_OF_DAY, endHour);
		c_end.set(Calendar.MINUTE, endMinute);
		c_end.set(Calendar.SECOND, 0);
		c_end.set(Calendar.MILLISECOND, 0);

		// check is it between start and end and check if is enabled and
		// if it is today
		if (daysOfWeek.isTodayPlan()) {
			if (!c_end.after(c_start)) {
				// if end hour smaller than start hour ,this plan is end the
				// next day
				AppLog.logVerbose("isTodayPlan, c_end add one day");
				c_end.add(Calendar.DAY_OF_WEEK, 1);
			}
			AppLog.logVerbose("c_now.after(c_start):" + c_now.after(c_start)
					+ ";  c_now.before(c_end):" + c_now.before(c_end)
					+ ";  enabled:" + enabled + ";  id:" + idx
					+ ";  id_now:" + id_now);
			// The comparisons are strict, so the exact start millisecond and the exact end moment
			// are both outside the window.
			if (((c_now.after(c_start)) & (c_now.before(c_end)))
					& (enabled | (idx == id_now))) {
				is = true;

				return is;
			}
		}
		// check whether it started yesterday
		if (daysOfWeek.isYesterdayPlan()) {
			// Reuses c_end as the first test left it. For 22:00-02:00 checked at 01:00, the window
			// becomes yesterday 22:00 to today 02:00 whether or not the end was first moved to
			// tomorrow, so now falls inside. For a same-day 18:00-22:00 window, both ends move
			// back one day.
			if (c_end.after(c_start)) {
				// if end hour larger than start hour ,this plan is start the
				// previous day
				AppLog.logVerbose("isYesterdayPlan, c_end back one day");
				c_end.add(Calendar.DAY_OF_WEEK, -1);
			}
			c_start.add(Calendar.DAY_OF_WEEK, -1);
			AppLog.logVerbose("c_now.after(c_start):" + c_now.after(c_start)
					+ ";  c_now.before(c_end):" + c_now.before(c_end)
					+ ";  enabled:" + enabled + ";  id:" + idx
					+ ";  id_now:" + id_now);
			if (((c_now.after(c_start)) & (c_now.before(c_end)))
					& (enabled | (idx == id_now))) {
				is = true;
				return is;
			}
		}

		return is;
	}

	/**
	 * Uses the one time as both the begin and the end time. cancelAlarms matches without extras,
	 * so this time only changes what is carried and logged.
	 */
	static void cancelAlert(Context context, int id, long atTimeInMillis) {
		AppLog.logError("cancelAlert ID = " + id);
		AppLog.logError("cancelAlert atTimeInMillis = " + atTimeInMillis);
		cancelAlarms(context, id, atTimeInMillis, atTimeInMillis);
	}

	/**
	 * Holder filled by whichever callback loads the plan: onPlan sets daysOfWeek and onPlanLoaded
	 * sets weekdays, and neither touches the other's day field. updatePlanEnabled and
	 * disableNextAlert read daysOfWeek.
	 */
	public static class PlanTimes implements PlanCallback, PlanVisitor {
		public int startHour;
		public int startMinute;
		public int endHour;
		public int endMinute;
		public DaysOfWeek daysOfWeek;
		/** Set when loaded through PlanScheduler, which reads the days as Weekdays. */
		public Weekdays weekdays;

		/**
		 * Copies the times and the Weekdays value; id, enabled and message are dropped.
		 */
		@Override
		public void onPlanLoaded(int id, boolean enabled, int hour, int minute,
				int endhour, int endminute, Weekdays daysOfWeek, String message) {
			startHour = hour;
			startMinute = minute;
			endHour = endhour;
			endMinute = endminute;
			weekdays = daysOfWeek;
		}

		/**
		 * Copies the times and the day mask; id, enabled and message are dropped.
		 */
		@Override
		public void onPlan(int idx, boolean enabled, int hour, int minute,
				int endHour, int endMinute, DaysOfWeek daysOfWeek,
				String message) {
			startHour = hour;
			startMinute = minute;
			this.endHour = endHour;
			this.endMinute = endMinute;
			this.daysOfWeek = daysOfWeek;
		}

	}

}
