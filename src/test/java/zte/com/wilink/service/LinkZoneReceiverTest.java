package zte.com.wilink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import zte.com.wilink.R;
import zte.com.wilink.location.IntelligentWLAN;

@RunWith(RobolectricTestRunner.class)
public class LinkZoneReceiverTest {

    @Test
    public void scanAfterALocationOpenedWifiConnectsTheLocationNetworkAndLosingItTurnsWifiOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Home\"";
        int networkId = wifi.addNetwork(saved);
        LinkZoneService.running = false;
        ServiceController<LinkZoneService> controller = ServiceFixture.enterLocationCell("Home", "00:11:22:33:44:77", 11, 1511);
        assertTrue(wifi.isWifiEnabled());

        ScanResult result = new ScanResult();
        result.SSID = "Home";
        result.BSSID = "00:11:22:33:44:77";
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(LinkZoneService.running);
        boolean checkArmed = false;
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            checkArmed |= "action_disconnect_wlan".equals(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue(checkArmed);
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            if (config.networkId == networkId) {
                assertEquals(1, config.priority);
            }
        }

        // connected to it (the SSID comes quoted), then dropped while still in range: no network is picked again
        saved.networkId = networkId;
        wifi.updateNetwork(saved); // Android keeps the SSID a priority update leaves out; Robolectric drops it
        Field skip = LinkZoneService.class.getDeclaredField("ignoreConnectedMsg");
        skip.setAccessible(true);
        skip.set(null, false);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        connectThenDropAndScanThrice(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            assertFalse("action_disconnect_wlan".equals(shadowOf(alarm.operation).getSavedIntent().getAction()));
        }

        // connected again, then out of its range: Wi-Fi goes off
        shadowOf(wifi).setScanResults(Collections.<ScanResult>emptyList());
        connectThenDropAndScanThrice(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertFalse(wifi.isWifiEnabled());
        controller.destroy();
    }

    private static void connectThenDropAndScanThrice(Application app) {
        for (NetworkInfo.DetailedState state : new NetworkInfo.DetailedState[] { NetworkInfo.DetailedState.CONNECTED,
                NetworkInfo.DetailedState.DISCONNECTED }) {
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                    ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.CONNECTED)));
        }
        for (int i = 0; i < 3; i++) {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
    }

    @Test
    public void noSignalAlarmTurnsWifiOffAndTheClosedNoticeFollows() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ServiceController<LinkZoneService> controller = Robolectric.buildService(LinkZoneService.class).create();
        LinkZoneService service = controller.get();
        service.prefs.edit().putBoolean("without_signal_close_wifi", true)
                .putInt("is_Linkzone_open_wifi_int", 1).commit();

        app.sendBroadcast(new Intent("action_wifi_not_connect"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(wifi.isWifiEnabled());
        assertTrue(service.prefs.getBoolean("is_Linkzone_close_wifi", false));
        assertEquals(0, service.prefs.getInt("is_Linkzone_open_wifi_int", -1));
        assertEquals(1L, service.prefs.getLong("auto_disable_wifi_times", 0));

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification closed = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.wifi_is_closed_by_linkzone), closed.tickerText.toString());
        assertEquals(IntelligentWLAN.class.getName(),
                shadowOf(closed.contentIntent).getSavedIntent().getComponent().getClassName());
        controller.destroy();
    }
}
