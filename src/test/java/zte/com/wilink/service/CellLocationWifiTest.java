package zte.com.wilink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CellLocationWifiTest {

    @Test
    public void enteringTheCellOfACheckedLocationOpensWifiAndAUserCloseHoldsForThePlan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The phone enters the cell of the checked location.
        ServiceController<LinkZoneService> controller = ServiceFixture.enterLocationCell("Office", "00:11:22:33:44:55", 7, 1207);
        LinkZoneService service = controller.get();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(1, service.prefs.getInt("is_Linkzone_open_wifi_int", 0));

        // The user switches Wi-Fi off while a plan runs: no reopening until that plan changes.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        ContentValues plan = new ContentValues();
        plan.put("start_hour", (hour + 23) % 24);
        plan.put("start_minutes", 0);
        plan.put("end_hour", (hour + 1) % 24);
        plan.put("end_minutes", 59);
        plan.put("daysofweek", 127);
        plan.put("enabled", 1);
        Uri planUri = app.getContentResolver().insert(Uri.parse("content://zte.com.wilink/plan"), plan);
        wifi.setWifiEnabled(false);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();
        ILinkZoneService binder = (ILinkZoneService) service.onBind(null);
        assertFalse(binder.shouldOpenWifi());

        ContentValues off = new ContentValues();
        off.put("enabled", 0);
        app.getContentResolver().update(planUri, off, null, null);
        assertTrue(binder.shouldOpenWifi());
        controller.destroy();
    }

    @Test
    public void aUserCloseHoldsForTheRunningPlanWhenALaterPlanIsNotRunning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LinkZoneService> controller = ServiceFixture.serve();
        LinkZoneService service = controller.get();
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();

        // A plan running now, and one that starts later in its first hour and is already over.
        int startHour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 23) % 24;
        ContentValues plan = new ContentValues();
        plan.put("start_hour", startHour);
        plan.put("start_minutes", 0);
        plan.put("end_hour", (startHour + 2) % 24);
        plan.put("end_minutes", 59);
        plan.put("daysofweek", 127);
        plan.put("enabled", 1);
        app.getContentResolver().insert(Uri.parse("content://zte.com.wilink/plan"), plan);
        plan.put("start_minutes", 30);
        plan.put("end_hour", startHour);
        plan.put("end_minutes", 45);
        app.getContentResolver().insert(Uri.parse("content://zte.com.wilink/plan"), plan);

        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((ILinkZoneService) service.onBind(null)).shouldOpenWifi());
        controller.destroy();
    }
}
