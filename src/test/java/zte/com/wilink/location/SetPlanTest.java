package zte.com.wilink.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zte.com.wilink.R;

/** The plan editor as IntelligentWLAN opens it: times, repeat days, save. */
@RunWith(RobolectricTestRunner.class)
public class SetPlanTest {
	private Application app;

	@Before
	public void connect() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ServiceHost.bind(4, 17);
		ServiceHost.connect();
	}

	private static SetPlan open(int planId, int newPlan) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SetPlan.class);
		i.putExtra("plan_id", planId);
		i.putExtra("new_plan", newPlan);
		return Robolectric.buildActivity(SetPlan.class, i).setup().get();
	}

	private static void pickTime(SetPlan plan, int viewId, android.app.AlertDialog dialog, int hour, int minute) {
		plan.findViewById(viewId).performClick();
		TimePicker picker = dialog.findViewById(R.id.time_picker);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void newPlanIsSavedWithItsTimesAndDaysAndArmsAnAlarm() {
		SetPlan plan = open(-1, 1);
		pickTime(plan, R.id.start_time, plan.startTimeDialog, 7, 30);
		pickTime(plan, R.id.end_time, plan.endTimeDialog, 6, 0);
		// an end before the start runs into the next day
		assertTrue(((android.widget.TextView) plan.findViewById(R.id.end_value)).getText().toString()
				.startsWith(app.getString(R.string.next_day)));

		// repeat: untick every day first, which is refused, then keep Monday only
		plan.findViewById(R.id.repeat).performClick();
		RepeatDialog repeat = (RepeatDialog) ShadowDialog.getLatestDialog();
		ListView days = repeat.findViewById(R.id.list);
		boolean[] on = repeat.getDaysOfWeek().toBooleanArray();
		for (int d = 0; d < 7; d++) {
			if (on[d]) shadowOf(days).performItemClick(d);
		}
		repeat.findViewById(R.id.btn_ok).performClick();
		assertEquals(app.getString(R.string.repeat_tip), ShadowToast.getTextOfLatestToast());
		shadowOf(days).performItemClick(0);
		repeat.findViewById(R.id.btn_ok).performClick();

		plan.findViewById(R.id.save_button).performClick();
		assertTrue(plan.isFinishing());

		Cursor c = PlanScheduler.queryPlans(app.getContentResolver());
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(7, c.getInt(1));
		assertEquals(30, c.getInt(2));
		assertEquals(6, c.getInt(3));
		assertEquals(1, c.getInt(5));
		assertEquals(1, new Weekdays(c.getInt(7)).toBooleanArray()[0] ? 1 : 0);
		int id = c.getInt(0);
		c.close();

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertTrue(alarms.getScheduledAlarms().size() > 0);

		// editing the saved plan loads its times and updates the same row
		SetPlan edit = open(id, 0);
		pickTime(edit, R.id.end_time, edit.endTimeDialog, 9, 15);
		edit.findViewById(R.id.save_button).performClick();
		c = app.getContentResolver().query(ContentUris.withAppendedId(PlanContract.CONTENT_URI, id), null, null, null, null);
		c.moveToFirst();
		assertEquals(7, c.getInt(1));
		assertEquals(9, c.getInt(3));
		assertEquals(15, c.getInt(4));
		c.close();
	}
}
