/*
 * Stores plans through the content provider and turns them into AlarmManager alarms: a repeating
 * PLAN_ALERT broadcast to PlanReceiver from a plan's start, and a one-shot PLAN_END broadcast to
 * PlanEndReceiver at its end. Each change (add, update, delete, enable) writes the row, then asks
 * getCurrentAlerts which plans are inside their window now and calls scheduleNextAlert when the
 * changed plan is among them or none is running. scheduleNextAlert takes the next window from a
 * PlanCalculator run over all rows. Most methods are synchronized on the class, and lastPlanTime
 * is set by enablePlan for updateEnabled to read.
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
import android.text.format.DateUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import zte.com.wilink.R;
import zte.com.wilink.WiLink;
import zte.com.wilink.service.LinkZoneServiceManager;

public class PlanScheduler {
	/**
	 * Stored plantime of the plan last passed to enablePlan, read by updateEnabled to cancel its
	 * alarms; -1 until then.
	 */
	private static long lastPlanTime = -1;

	/**
	 * Reassigned on every setAlert call to read the repeat interval.
	 */
	private static LinkZoneServiceManager preferences;

	/**
	 * Rows come sorted by start hour then start minute; the result is null when the query throws,
	 * and the caller must close the cursor.
	 */
	public static synchronized Cursor queryPlans(ContentResolver contentResolver) {
		Cursor cursorPlans = null;
		try {
			cursorPlans = contentResolver.query(PlanContract.CONTENT_URI, PlanContract.PROJECTION, null, null, PlanContract.HOUR + "," + PlanContract.MINUTES + " ASC");
		} catch (Exception e) {
			WlanLog.logError("Error Plans getPlansCursor ");
			cursorPlans = null;
		}
		return cursorPlans;
	}

	public static synchronized Uri addPlan(Context mContext, ContentResolver contentResolver, int hour, int minutes, int endhour, int endminutes, Weekdays daysOfWeek, boolean enabled) {

		ContentValues values = new ContentValues();
		values.put(PlanContract.HOUR, hour);
		values.put(PlanContract.ENDHOUR, endhour);
		values.put(PlanContract.MINUTES, minutes);
		values.put(PlanContract.ENDMINUTES, endminutes);
		values.put(PlanContract.DAYSOFWEEK, daysOfWeek.daysOfWeek);
		values.put(PlanContract.ENABLED, enabled);

		Uri uri = contentResolver.insert(PlanContract.CONTENT_URI, values);

		int newId = Integer.parseInt(uri.getPathSegments().get(1));
		// Running ids are taken after the insert, so a new plan whose window covers now is already
		// listed.
		int[] currentId = getCurrentAlerts(mContext, -1);
		WlanLog.logVerbose("addPlan currentId:" + currentId + ",newId:" + newId);
		int i = 0;
		int j = 0;
		// j counts empty slots; finding the new id reschedules at once, and all ten slots empty
		// (nothing running) also reschedules, otherwise the running plan's alarms are left alone.
		for (i = 0; i < currentId.length; i++) {
			if (newId == currentId[i]) {
				scheduleNextAlert(mContext);
				return uri;
			} else if (currentId[i] == -1) {
				j++;
			}
		}
		if (j == currentId.length) {
			scheduleNextAlert(mContext);
		}
		return uri;
	}

	/**
	 * Formats the next occurrence of the given time as a time-of-day string with capitalised
	 * AM/PM.
	 */
	static String formatPlanTime(Context context, int hour, int minutes, Weekdays daysOfWeek) {

		Calendar calendar = calculatePlanTime(hour, minutes, daysOfWeek);

		int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_NO_NOON;

		is24HourClock(context);
		DateUtils.formatDateTime(context, calendar.getTimeInMillis(), flags);

		return calendar == null ? "" : DateUtils.formatDateTime(context, calendar.getTimeInMillis(), flags);
	}

	/**
	 * Finds the next moment at hour:minutes on an allowed weekday. A time equal to the current
	 * minute counts as passed, so asking 15:30 on Wednesday at 15:30 starts from Thursday; with
	 * only Monday set, daysUntilNext gives 4 and the result is Monday 15:30. An empty mask gives
	 * -1, so no days are added.
	 */
	static Calendar calculatePlanTime(int hour, int minutes, Weekdays daysOfWeek) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());

		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		if ((hour < nowHour) || (hour == nowHour && minutes <= nowMinute)) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		int addDays = daysOfWeek.daysUntilNext(c);
		WlanLog.logError("[calculatePlan]hour:" + hour + "  minute:" + minutes + " addDays:" + addDays);
		if (addDays > 0) {
			// Adding to DAY_OF_WEEK moves the date forward by whole days, rolling into later weeks
			// or months.
			c.add(Calendar.DAY_OF_WEEK, addDays);
		}

		return c;
	}

	/**
	 * Seeds two plans only when the table is empty: 18:00-22:00 on mask 0x1F (bits 0-4, Monday to
	 * Friday in Weekdays' layout) and 10:00-22:00 on 0x60 (bits 5-6, Saturday and Sunday). No
	 * enabled value is written and no alarm is set here.
	 */
	public static synchronized void addDefaultPlans(ContentResolver contentResolver, Context context) {
		if (hasPlans(context)) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put(PlanContract.HOUR, 18);
		values.put(PlanContract.ENDHOUR, 22);
		values.put(PlanContract.MINUTES, 0);
		values.put(PlanContract.ENDMINUTES, 0);
		values.put(PlanContract.DAYSOFWEEK, 0x1F);
		contentResolver.insert(PlanContract.CONTENT_URI, values);

		values = new ContentValues();
		values.put(PlanContract.HOUR, 10);
		values.put(PlanContract.ENDHOUR, 22);
		values.put(PlanContract.MINUTES, 0);
		values.put(PlanContract.ENDMINUTES, 0);
		values.put(PlanContract.DAYSOFWEEK, 0x60);
		contentResolver.insert(PlanContract.CONTENT_URI, values);

	}

	private static synchronized void deleteByUri(ContentResolver contentResolver, Uri uri) {
		contentResolver.delete(uri, "", null);
	}

	/**
	 * Feeds every row, in start-time order, to the visitor and then closes the cursor; a failed
	 * query feeds nothing.
	 */
	public static synchronized void loadAllPlans(ContentResolver contentResolver, PlanVisitor planVisitor) {
		Cursor cursor = queryPlans(contentResolver);
		readPlans(planVisitor, cursor);
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Ids of 0 or less leave the visitor untouched.
	 */
	public static synchronized void loadPlan(ContentResolver contentResolver, PlanVisitor planVisitor, int id) {
		if (id > 0) {
			Cursor cursor = contentResolver.query(ContentUris.withAppendedId(PlanContract.CONTENT_URI, id), PlanContract.PROJECTION, null, null, PlanContract.HOUR + "," + PlanContract.MINUTES + " ASC");
			WlanLog.logVerbose("[getPlan] cursor = " + cursor);
			readPlans(planVisitor, cursor);
			cursor.close();
		}
	}

	public static synchronized void deletePlan(Context mContext, int id) {
		// Running ids are read before the row is deleted, so deleting a plan that is running now
		// still reschedules.
		int[] currentId = getCurrentAlerts(mContext, -1);
		Uri uri = ContentUris.withAppendedId(PlanContract.CONTENT_URI, id);
		ContentResolver contentResolver = mContext.getContentResolver();
		deleteByUri(contentResolver, uri);
		WlanLog.logVerbose("deletePlan planId:" + id);
		int i, j;
		i = 0;
		j = 0;
		for (i = 0; i < currentId.length; i++) {
			if (id == currentId[i]) {
				scheduleNextAlert(mContext);
				return;
			} else if (currentId[i] == -1) {
				j++;
			}
		}
		if (j == currentId.length) {
			scheduleNextAlert(mContext);
		}
	}

	/**
	 * Passes the same time as both begin and end; clearAlert only puts them into the intents it
	 * builds.
	 */
	static void cancelAlert(Context context, int planId, long atTimeInMillis) {

		WlanLog.logError("cancelAlert ID = " + planId);
		WlanLog.logError("cancelAlert atTimeInMillis = " + atTimeInMillis);

		clearAlert(context, planId, atTimeInMillis, atTimeInMillis);
	}

	/**
	 * Arms the start alarm to repeat from atTimeInMillis every interval_time ms (default
	 * WiLink.scanIntervalMs) and a single end alarm at longCurEnd, both on the RTC clock, which
	 * does not wake the device. Request code 0 with FLAG_CANCEL_CURRENT replaces any pending
	 * intent of the same action and receiver, so only one start and one end alarm exist at a time.
	 */
	static void setAlert(Context context, int planId, long atTimeInMillis, long longCurEnd) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent sender;
		Intent endsender;
		PendingIntent pendingIntent;
		preferences = LocationListener.getServiceManager();
		long intervalTimeMs = preferences.getSharedLong("interval_time", WiLink.scanIntervalMs);
		sender = new Intent("zte.com.wilink.location.PLAN_ALERT");
		sender.setClass(context, PlanReceiver.class);
		WlanLog.logVerbose("** setAlert id " + planId + " atTime " + atTimeInMillis + "time interval " + intervalTimeMs);

		sender.putExtra("plan_id", planId);
		sender.putExtra("plan_begin_time", atTimeInMillis);
		pendingIntent = PendingIntent.getBroadcast(context, 0, sender, PendingIntent.FLAG_CANCEL_CURRENT);

		WlanLog.logError("enableAlert ID = " + planId);
		WlanLog.logError("enableAlert atTimeInMillis = " + atTimeInMillis + "System.currentTimeMillis()=" + System.currentTimeMillis());
		am.setRepeating(AlarmManager.RTC, atTimeInMillis, intervalTimeMs, pendingIntent);

		AlarmManager am2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		endsender = new Intent("zte.com.wilink.location.PLAN_END");
		endsender.setClass(context, PlanEndReceiver.class);
		endsender.putExtra("plan_id", planId);
		endsender.putExtra("plan_end_time", longCurEnd);
		pendingIntent = PendingIntent.getBroadcast(context, 0, endsender, PendingIntent.FLAG_CANCEL_CURRENT);
		WlanLog.logError("enableAlert endTimeInMillis = " + longCurEnd);
		am2.set(AlarmManager.RTC, longCurEnd, pendingIntent);
	}

	/**
	 * Reads the row's stored plantime (column 8 of the all-column query) into lastPlanTime before
	 * updateEnabled needs it to cancel alarms. Nothing happens when the query returns null.
	 */
	public static synchronized void enablePlan(Context mContext, int planId, boolean enabled) {

		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = contentResolver.query(ContentUris.withAppendedId(PlanContract.CONTENT_URI, planId), null, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					lastPlanTime = cursor.getLong(8);
				} while (cursor.moveToNext());
			}
			updateEnabled(mContext, planId, enabled);
			WlanLog.logVerbose("Plans/enablePlan,id:" + planId);
			// Passing planId as id_now lets isCurrentAlert count this plan as running inside its
			// window even after it was just disabled.
			int[] currentId = getCurrentAlerts(mContext, planId);
			int i, j;
			i = 0;
			j = 0;
			for (i = 0; i < currentId.length; i++) {
				WlanLog.logVerbose("currentId:" + currentId[i]);
				if (planId == currentId[i]) {
					scheduleNextAlert(mContext);
					cursor.close();
					return;
				} else if (currentId[i] == -1) {
					j++;
				}
			}
			// Disabling always reschedules, as does having no plan running.
			if (j == currentId.length || !enabled) {
				scheduleNextAlert(mContext);
				cursor.close();
				return;
			}
			cursor.close();
		}
	}

	/**
	 * Writes all fields plus plantime, the next start from calculatePlanTime, then reschedules
	 * when this plan is running now or no plan is.
	 */
	public static synchronized void updatePlan(Context mContext, int id, boolean enabled, int hour, int minute, int endhour, int endminute, Weekdays daysOfWeek, String message) {
		ContentValues values = new ContentValues(8);
		ContentResolver contentResolver = mContext.getContentResolver();

		long atTimeInMillis = calculatePlanTime(hour, minute, daysOfWeek).getTimeInMillis();
		long endTimeInMillis = calculatePlanTime(endhour, endminute, daysOfWeek).getTimeInMillis();
		WlanLog.logVerbose("**  setPlan * idx " + id + " start hour " + hour + " start minutes " + minute + " end hour " + endhour + " end minutes " + endminute + " enabled " + enabled);
		values.put(PlanContract.HOUR, hour);
		values.put(PlanContract.MINUTES, minute);
		values.put(PlanContract.ENDHOUR, endhour);
		values.put(PlanContract.ENDMINUTES, endminute);
		values.put(PlanContract.ENABLED, enabled ? 1 : 0);
		values.put(PlanContract.MESSAGE, message);
		values.put(PlanContract.DAYSOFWEEK, daysOfWeek.getDaysOfWeek());
		values.put("plantime", atTimeInMillis);

		contentResolver.update(ContentUris.withAppendedId(PlanContract.CONTENT_URI, id), values, null, null);
		int[] currentId = getCurrentAlerts(mContext, -1);

		WlanLog.logVerbose("currentId:" + currentId);
		int i, j;
		i = 0;
		j = 0;
		for (i = 0; i < currentId.length; i++) {
			if (id == currentId[i]) {
				scheduleNextAlert(mContext);
				return;
			} else if (currentId[i] == -1) {
				j++;
			}
		}
		if (j == currentId.length) {
			scheduleNextAlert(mContext);
		}
	}

	/**
	 * Reads by PROJECTION index; enabled is true only for the stored value 1. A null or empty
	 * cursor calls the visitor zero times.
	 */
	private static synchronized void readPlans(PlanVisitor planVisitor, Cursor cursor) {
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(0);
					int hour = cursor.getInt(1);
					int minutes = cursor.getInt(2);
					int endhour = cursor.getInt(3);
					int endminutes = cursor.getInt(4);
					int daysOfWeek = cursor.getInt(7);
					boolean enabled = cursor.getInt(5) == 1;
					String message = cursor.getString(6);

					planVisitor.onPlanLoaded(id, enabled, hour, minutes, endhour, endminutes, new Weekdays(daysOfWeek), message);

				} while (cursor.moveToNext());
			}
		}
	}

	/**
	 * calculate if this plan is between start time and end time.
	 * 
	 */
	public static boolean isCurrentAlert(int planId, int hour, int minute, int endhour, int endminute, Weekdays weekdays, boolean enabled, int currentId) {
		// c_start and c_end take today's date with the plan's times, seconds cleared.
		Calendar c_now = Calendar.getInstance();
		WlanLog.logError("[test current time isCurrentAlert ]c_now.getTimeInMillis:" + c_now.getTimeInMillis());
		Calendar c_start = Calendar.getInstance();
		c_start.set(Calendar.HOUR_OF_DAY, hour);
		c_start.set(Calendar.MINUTE, minute);
		c_start.set(Calendar.SECOND, 0);
		c_start.set(Calendar.MILLISECOND, 0);

		Calendar c_end = Calendar.getInstance();
		c_end.set(Calendar.HOUR_OF_DAY, endhour);
		c_end.set(Calendar.MINUTE, endminute);
		c_end.set(Calendar.SECOND, 0);
		c_end.set(Calendar.MILLISECOND, 0);

		// A today plan whose end is not after its start runs overnight, so the end moves to
		// tomorrow: 22:00-02:00 checked at 23:00 is inside. Both bounds are exclusive, and a
		// disabled plan counts only when its id equals currentId.
		if (weekdays.isTodayPlan()) {
			if (!c_end.after(c_start)) {
				WlanLog.logVerbose("isTodayPlan, c_end add one day");
				// set c_end a day after c_start
				c_end.add(Calendar.DAY_OF_WEEK, 1);
			}
			WlanLog.logVerbose("c_now.after(c_start):" + c_now.after(c_start) + ";  c_now.before(c_end):" + c_now.before(c_end) + ";  enabled:" + enabled + ";  id:" + planId + ";  id_now:"
					+ currentId);
			if (c_now.after(c_start) && c_now.before(c_end) && (enabled || (planId == currentId))) {
				return true;
			}
		}
		// Covers an overnight plan begun on yesterday's weekday: the start moves back a day, and
		// an end after the start (a same-day plan) also moves back, leaving that window in the
		// past. A Monday 22:00-02:00 plan checked Tuesday 01:00 spans Monday 22:00 to Tuesday
		// 02:00, so it is running.
		if (weekdays.isYesterdayPlan()) {
			if (c_end.after(c_start)) {
				WlanLog.logVerbose("isYesterdayPlan, c_end back one day");
				c_end.add(Calendar.DAY_OF_WEEK, -1);
			}

			c_start.add(Calendar.DAY_OF_WEEK, -1);
			WlanLog.logVerbose("c_now.after(c_start):" + c_now.after(c_start) + ";  c_now.before(c_end):" + c_now.before(c_end) + ";  enabled:" + enabled + ";  id:" + planId + ";  id_now:"
					+ currentId);
			if (c_now.after(c_start) && c_now.before(c_end) && (enabled || (planId == currentId))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when the plan query returns at least one row; a null cursor or an exception gives
	 * false, and the cursor is closed in every case.
	 */
	public static synchronized boolean hasPlans(Context context) {
		Cursor cursor = null;
		try {
			cursor = queryPlans(context.getContentResolver());
			if (cursor == null || !cursor.moveToFirst()) {
				WlanLog.logInfo("isHavePlans false");
				return false;
			}
			WlanLog.logInfo("isHavePlans true");
		} catch (Exception e) {
			WlanLog.logInfo("Error Schedule Plans.getPlansCursor " + e);
			WlanLog.logInfo("isHavePlans false");
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return true;
	}

	/**
	 * Same rows as queryPlans but with enabled ones first; null when the query throws.
	 */
	public static synchronized Cursor queryPlansByEnabled(ContentResolver contentResolver) {
		Cursor cursorPlans = null;
		try {
			cursorPlans = contentResolver.query(PlanContract.CONTENT_URI, PlanContract.PROJECTION, null, null, PlanContract.ENABLED + " DESC");
		} catch (Exception e) {
			WlanLog.logError("Error Plans getPlansCursor ");
			cursorPlans = null;
		}
		return cursorPlans;
	}

	/**
	 * Copies each row into a SettingBean; repeatType receives column 0, the row _ID, and message
	 * and plantime are not copied.
	 */
	public static synchronized ArrayList getAllPlans(Context context) {
		WlanLog.logInfo("[getAllPlans]");
		Cursor cursor = queryPlansByEnabled(context.getContentResolver());
		ArrayList<SettingBean> list = new ArrayList<SettingBean>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					SettingBean item = new SettingBean();

					item.repeatType = cursor.getInt(0);
					item.startHour = cursor.getInt(1);
					item.startMinutes = cursor.getInt(2);
					item.endHour = cursor.getInt(3);
					item.endMinutes = cursor.getInt(4);

					item.weekDays = new Weekdays(cursor.getInt(7));
					item.enabled = cursor.getInt(5) == 1;
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * This is called to clear the pending alert in AlarmManager
	 */
	static void clearAlert(Context context, int planId, long atTimeInMillis, long longCurEnd) {
		// Cancels by action and receiver alone, since extras take no part in PendingIntent matching.
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent sender = new Intent("zte.com.wilink.location.PLAN_ALERT");
		sender.setClass(context, PlanReceiver.class);
		sender.putExtra("plan_id", planId);
		sender.putExtra("plan_begin_time", atTimeInMillis);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, sender, PendingIntent.FLAG_CANCEL_CURRENT);

		WlanLog.logError("disableAlert ID = " + planId);
		WlanLog.logError("disableAlert atTimeInMillis = " + atTimeInMillis);
		am.cancel(pendingIntent);

		AlarmManager am2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent endsender = new Intent("zte.com.wilink.location.PLAN_END");
		endsender.setClass(context, PlanEndReceiver.class);
		endsender.putExtra("plan_id", planId);
		endsender.putExtra("plan_end_time", longCurEnd);
		PendingIntent endpendingIntent = PendingIntent.getBroadcast(context, 0, endsender, PendingIntent.FLAG_CANCEL_CURRENT);
		WlanLog.logError("disableAlert endTimeInMillis = " + longCurEnd);
		am2.cancel(endpendingIntent);

	}

	/**
	 * Enabling recomputes plantime from the stored times, and if loading leaves planInfo.weekdays
	 * null it returns without writing. Disabling cancels alarms with lastPlanTime.
	 */
	private static synchronized void updateEnabled(Context mContext, int id, boolean enabled) {
		ContentResolver contentResolver = mContext.getContentResolver();

		ContentValues values = new ContentValues(2);
		values.put(PlanContract.ENABLED, enabled ? 1 : 0);
		if (enabled) {
			PlanManager.PlanTimes planInfo = new PlanManager.PlanTimes();

			WlanLog.logVerbose("Plans/enablePlanInternal");
			loadPlan(contentResolver, planInfo, id);

			if (planInfo.weekdays == null) {
				WlanLog.logError("** enablePlanInternal failed " + id + " h " + planInfo.startHour + " m " + planInfo.startMinute);
				return;
			}
			long beginTimeInMillis = calculatePlanTime(planInfo.startHour, planInfo.startMinute, planInfo.weekdays).getTimeInMillis();
			long endTimeInMillis = calculatePlanTime(planInfo.endHour, planInfo.endMinute, planInfo.weekdays).getTimeInMillis();

			values.put("plantime", beginTimeInMillis);
		} else {
			cancelAlert(mContext, id, lastPlanTime);
		}
		// A failed update shows the nospace string as a toast.
		try {
			contentResolver.update(ContentUris.withAppendedId(PlanContract.CONTENT_URI, id), values, null, null);
		} catch (Exception e) {
			WlanLog.logError("Error Plans getPlansCursor ");
			Toast.makeText(mContext, mContext.getString(R.string.nospace), Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * collect the ids of the plans that are running now (at most ten, unused
	 * slots stay -1)
	 */

	static synchronized int[] getCurrentAlerts(Context context, int id_now) {
		int[] currentId = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		ContentResolver contentResolver = context.getContentResolver();
		WlanLog.logVerbose("calculateCurrentAlert id_now:" + id_now);

		Cursor cursor = queryPlans(contentResolver);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int j = 0;
				do {
					int id = cursor.getInt(0);
					int hour = cursor.getInt(1);
					int minute = cursor.getInt(2);
					int endhour = cursor.getInt(3);
					int endminute = cursor.getInt(4);
					int daysOfWeek = cursor.getInt(7);
					boolean enabled = cursor.getInt(5) == 1;
					String message = cursor.getString(6);

					// id_now lets that plan count while disabled; rows beyond the tenth running
					// one are dropped, and the list follows start-time order.
					boolean result = isCurrentAlert(id, hour, minute, endhour, endminute, new Weekdays(daysOfWeek), enabled, id_now);
					if (result && j < currentId.length) {

						currentId[j] = id;
						j++;
					}

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return currentId;
	}

	static boolean is24HourClock(Context context) {
		return TimeFormatUtils.is24HourClock(context);
	}

	/**
	 * Not synchronized itself. With nothing running it arms the calculator's next window, or
	 * clears alarms when no enabled plan exists (minAlert still Long.MAX_VALUE). With a plan
	 * running it restarts that plan's start alarm and ends it at the calculator's minEnd.
	 */
	public static void scheduleNextAlert(Context mContext) {
		PlanCalculator planCalculator = getPlanCalculator(mContext);

		Calendar now = Calendar.getInstance();

		int currentId2 = -1;
		int PlanId = planCalculator.getPlanId();
		long alertTime = planCalculator.getMinAlert();
		long endTime = planCalculator.getMinEnd();

		WlanLog.logInfo("setNextAlert attime:" + alertTime + "; endTime:" + endTime);
		int[] currentId = getCurrentAlerts(mContext, -1);

		// pick one plan id from the current id list.
		for (int i = 0; i < currentId.length; i++) {
			if (currentId[i] != -1) {
				currentId2 = currentId[i];
				break;
			}
		}
		// it means that there is no running alert now. so just set next alert.
		if (currentId2 == -1) {
			WlanLog.logVerbose("no plan is running now");
			if (alertTime < Long.MAX_VALUE) {
				setAlert(mContext, PlanId, alertTime, endTime);
			} else {
				clearAlert(mContext, PlanId, alertTime, endTime);
			}
		} else { // there is already a running plan. clear it and set next
					// alert.
			WlanLog.logVerbose("plan " + currentId2 + " is running now");
			// Zero times suffice to cancel.
			clearAlert(mContext, currentId2, 0, 0);

			// 1000 ms ahead makes the repeating start alarm fire almost at once for the plan
			// already running.
			setAlert(mContext, currentId2, 1000 + now.getTimeInMillis(), endTime);
		}

	}

	/**
	 * Cancels the start and end alarms. When nothing runs it uses the calculator's next window;
	 * otherwise it reloads the first running plan and computes its next start and end, which
	 * clearAlert only puts in intents and logs.
	 */
	public static synchronized void disableNextAlert(Context mContext) {
		PlanCalculator planCalculator = getPlanCalculator(mContext);
		ContentResolver contentResolver = mContext.getContentResolver();
		int currentId2 = -1;

		int PlanId = planCalculator.getPlanId();
		long alertTime = planCalculator.getMinAlert();
		long endTime = planCalculator.getMinEnd();

		int[] currentId = getCurrentAlerts(mContext, -1);

		for (int i = 0; i < currentId.length; i++) {
			if (currentId[i] != -1) {
				currentId2 = currentId[i];
				break;
			}
		}
		// if there were no currently running alert, then clear all alert, and
		// wait.
		if (currentId2 == -1) {
			WlanLog.logVerbose("disableAlert/no plan is running now");
			clearAlert(mContext, PlanId, alertTime, endTime);
		} else {
			WlanLog.logVerbose("plan " + currentId + " is running now");
			PlanManager.PlanTimes planInfo = new PlanManager.PlanTimes();

			WlanLog.logVerbose("Plans/disableNextAlert");
			loadPlan(contentResolver, planInfo, currentId2);
			long endTimeInMillis = calculatePlanTime(planInfo.endHour, planInfo.endMinute, planInfo.weekdays).getTimeInMillis();
			long startTimeInMillis = calculatePlanTime(planInfo.startHour, planInfo.startMinute, planInfo.weekdays).getTimeInMillis();
			clearAlert(mContext, currentId2, startTimeInMillis, endTimeInMillis);
		}
	}

	/**
	 * A new calculator per call, so its window reflects only the rows read now.
	 */
	static synchronized PlanCalculator getPlanCalculator(Context mContext) {
		ContentResolver contentResolver = mContext.getContentResolver();
		PlanCalculator planCalculator = new PlanCalculator();
		loadAllPlans(contentResolver, planCalculator);
		return planCalculator;
	}
}
