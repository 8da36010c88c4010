package zte.com.wilink.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** A running plan's alarms: PLAN_ALERT turns Wi-Fi on, PLAN_END turns it off and arms the next. */
@RunWith(RobolectricTestRunner.class)
public class PlanReceiverTest {
	private Application app;
	private WifiManager wifi;
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ServiceHost.bind(4, 17);
		ServiceHost.connect();
		app.getSharedPreferences("Planning", 0).edit().putString("version", "1.1.12").commit();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private Intent alarm(Class<?> receiver) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			if (i.getComponent() != null && i.getComponent().getClassName().equals(receiver.getName())) return i;
		}
		throw new AssertionError("no alarm for " + receiver.getSimpleName());
	}

	@Test
	public void runningPlanOpensWifiAndItsEndClosesItAndArmsTheNext() {
		Calendar now = Calendar.getInstance();
		int h = now.get(Calendar.HOUR_OF_DAY);
		// a plan running now, within today
		PlanScheduler.addPlan(app, app.getContentResolver(), h, 0, h < 23 ? h + 1 : 23, h < 23 ? 0 : 59,
				new Weekdays(127), true);
		Intent begin = alarm(PlanReceiver.class);
		assertEquals("zte.com.wilink.location.PLAN_ALERT", begin.getAction());

		wifi.setWifiEnabled(false);
		app.sendBroadcast(begin);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wifi.isWifiEnabled());

		Intent end = alarm(PlanEndReceiver.class);
		alarms.getScheduledAlarms().clear();
		app.sendBroadcast(end);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wifi.isWifiEnabled());
		assertTrue(alarms.getScheduledAlarms().size() > 0);
	}

	@Test
	public void staleOrUnsetUpStartsAreIgnored() {
		wifi.setWifiEnabled(false);
		Intent old = new Intent("zte.com.wilink.location.PLAN_ALERT").setClass(app, PlanReceiver.class)
				.putExtra("plan_id", 1).putExtra("plan_begin_time", System.currentTimeMillis() - 86400000L - 60000L);
		app.sendBroadcast(old);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wifi.isWifiEnabled());

		app.getSharedPreferences("Planning", 0).edit().remove("version").commit();
		app.sendBroadcast(old.putExtra("plan_begin_time", System.currentTimeMillis()));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wifi.isWifiEnabled());
	}
}
