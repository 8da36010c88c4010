package zte.com.wilink.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationDao;
import zte.com.wilink.location.LocationOpenWiFiNewAdd;
import zte.com.wilink.location.WifiStatBean;
import zte.com.wilink.location.WifiStatisticsSQL;

@RunWith(RobolectricTestRunner.class)
public class LinkZoneServiceStatisticsTest {

    private static void send(Application app, NetworkInfo.DetailedState state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED
                        : NetworkInfo.State.DISCONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectionsCountTheHourKeepATemporaryLocationAndSavedTrafficAndTheThirdOffersALocation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Office\"";
        wifi.addNetwork(saved);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ServiceController<LinkZoneService> controller = Robolectric.buildService(LinkZoneService.class).create();
        LinkZoneService service = controller.get();
        // A service created earlier in this JVM while connected leaves its one-shot skip flag set.
        Field skip = LinkZoneService.class.getDeclaredField("ignoreConnectedMsg");
        skip.setAccessible(true);
        skip.set(null, false);
        service.prefs.edit().putInt("is_Linkzone_open_wifi_int", 1).commit();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(9, 1409);
        shadowOf(phone).setCellLocation(cell);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
        ShadowTrafficStats.setTotalRxBytes(10000);
        ShadowTrafficStats.setMobileRxBytes(0);

        send(app, NetworkInfo.DetailedState.CONNECTED);
        ShadowTrafficStats.setTotalRxBytes(35000);
        send(app, NetworkInfo.DetailedState.DISCONNECTED);
        send(app, NetworkInfo.DetailedState.CONNECTED);

        WifiStatBean key = new WifiStatBean();
        key.label = info.getSSID();
        key.ssid = info.getBSSID();
        WifiStatBean stats = WifiStatisticsSQL.queryItem(key, app.getContentResolver());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(2, stats.updateTime);
        assertEquals(hour, stats.priority);
        assertEquals(2L, (long) stats.hourlyCounts.get(hour));
        assertEquals(25000L, service.prefs.getLong("saved_traffic_by_linkzone_rx", 0));
        LocationBean temp = new LocationBean();
        temp.ssidName = info.getSSID();
        temp.mac = info.getBSSID();
        assertEquals(5, LocationDao.findLocation(temp, app.getContentResolver()).checkState);

        // The third connection to the network offers to keep it as a location.
        send(app, NetworkInfo.DetailedState.DISCONNECTED);
        send(app, NetworkInfo.DetailedState.CONNECTED);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent offer = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(LocationOpenWiFiNewAdd.class.getName(), offer.getComponent().getClassName());
        assertEquals("Location 1", offer.getStringArrayListExtra("location_info").get(0));
        assertEquals(info.getSSID(), offer.getStringArrayListExtra("location_info").get(1));
        controller.destroy();
    }
}
