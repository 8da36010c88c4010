package zte.com.wilink.service.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

import zte.com.wilink.db.LocationSql;
import zte.com.wilink.location.LocationBean;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TacticSyncServiceTest {
    private static final Uri PLANS = Uri.parse("content://zte.com.wilink/plan");

    @Test
    public void watcherStartsASyncThatMergesServerAndLocalPlans() throws Exception {
        TacticSyncServer server = new TacticSyncServer();
        SyncHelper.BASE_URL = server.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        server.put("timer", "1234", new JSONArray().put(new JSONObject()
                .put("startHour", 10).put("startMinutes", 0).put("endHour", 11)
                .put("endMinutes", 30).put("daysOfWeek", 31)));

        ContentValues plan = new ContentValues();
        plan.put("start_hour", 8);
        plan.put("start_minutes", 0);
        plan.put("end_hour", 9);
        plan.put("end_minutes", 0);
        plan.put("daysofweek", "127");
        plan.put("enabled", 1);
        app.getContentResolver().insert(PLANS, plan);
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(TacticSyncWatcher.class).create();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TacticSyncService.class.getName(),
                app.getPackageManager().resolveService(start, 0).serviceInfo.name);

        ServiceController<TacticSyncService> sync = Robolectric.buildService(TacticSyncService.class, start)
                .create().startCommand(0, 1);
        for (int i = 0; i < 200 && !shadowOf(sync.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Cursor c = app.getContentResolver().query(PLANS, new String[] { "start_hour", "end_minutes" },
                null, null, "start_hour");
        assertEquals(2, c.getCount());
        c.moveToLast();
        assertEquals(10, c.getInt(0));
        assertEquals(30, c.getInt(1));
        c.close();
        JSONArray uploaded = server.list("timer", "1234");
        assertEquals(2, uploaded.length());
        assertEquals(18, uploaded.getJSONObject(0).getInt("startHour") + uploaded.getJSONObject(1).getInt("startHour"));
        server.stop();
    }

    @Test
    public void aServerLocationWithAnApostropheIsStoredAsNamed() throws Exception {
        TacticSyncServer server = new TacticSyncServer();
        SyncHelper.BASE_URL = server.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        server.put("location", "1234", new JSONArray().put(new JSONObject()
                .put("locName", "Cafe").put("ssid", "Joe's Cafe").put("mac", "00:11:22:33:44:66")
                .put("lac", "7,1207").put("lacIndex", 0)));

        shadowOf(app).clearStartedServices();
        Robolectric.buildService(TacticSyncWatcher.class).create();
        ServiceController<TacticSyncService> sync = Robolectric.buildService(TacticSyncService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 200 && !shadowOf(sync.get()).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        LocationBean wanted = new LocationBean();
        wanted.ssidName = "Joe's Cafe";
        wanted.mac = "00:11:22:33:44:66";
        LocationBean stored = LocationSql.findLocation(wanted, app.getContentResolver());
        assertNotNull(stored);
        assertEquals("Cafe", stored.locationName);
        server.stop();
    }
}
