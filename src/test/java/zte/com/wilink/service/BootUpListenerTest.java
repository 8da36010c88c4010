package zte.com.wilink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import zte.com.wilink.app.AppTrafficDao;

@RunWith(RobolectricTestRunner.class)
public class BootUpListenerTest {

    @Test
    public void bootSchedulesThePlanAlarmAndRebuildsTheTrafficTable() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LinkZoneService> controller = ServiceFixture.serve();

        app.getSharedPreferences("Planning", Context.MODE_PRIVATE).edit().putString("version", "1.1.12").commit();
        ContentValues plan = new ContentValues();
        plan.put("start_hour", 8);
        plan.put("start_minutes", 0);
        plan.put("end_hour", 9);
        plan.put("end_minutes", 0);
        plan.put("daysofweek", 127);
        plan.put("enabled", 1);
        app.getContentResolver().insert(Uri.parse("content://zte.com.wilink/plan"), plan);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.applicationInfo = new ApplicationInfo();
        launcher.activityInfo.applicationInfo.packageName = "com.example.reader";
        launcher.activityInfo.applicationInfo.uid = 10077;
        launcher.activityInfo.packageName = "com.example.reader";
        launcher.activityInfo.name = "com.example.reader.Main";
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcherIntent, launcher);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        boolean planAlarm = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            planAlarm |= "zte.com.wilink.location.PLAN_ALERT".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue(planAlarm);
        assertEquals("com.example.reader",
                AppTrafficDao.getAppTraffic("com.example.reader", app.getContentResolver()).appName);
        controller.destroy();
    }
}
