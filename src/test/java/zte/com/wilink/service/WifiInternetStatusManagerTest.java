package zte.com.wilink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

import zte.com.wilink.db.ConfigDao;

@RunWith(RobolectricTestRunner.class)
public class WifiInternetStatusManagerTest {

    @Test
    public void serviceProbesTheInternetOnceConnectedAndBroadcastsTheStatus() throws Exception {
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html><a href=\"http://www.baidu.com/more\">baidu.com</a></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        WifiInternetStatusManager.baiduUrl = "http://127.0.0.1:" + page.getAddress().getPort() + "/";
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        final List<Integer> statuses = new ArrayList<Integer>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getIntExtra("linkzone_extra_internet_status", -1));
            }
        }, new IntentFilter("linkzone_action_internet_status_changed"));

        ServiceController<LinkZoneService> controller = Robolectric.buildService(LinkZoneService.class).create();
        LinkZoneService service = controller.get();
        for (int i = 0; i < 100 && statuses.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(WifiInternetStatusManager.STATUS_CHECKING, (int) statuses.get(0));
        assertEquals(WifiInternetStatusManager.STATUS_ONLINE, (int) statuses.get(1));
        assertEquals(WifiInternetStatusManager.STATUS_ONLINE,
                ((ILinkZoneService) service.onBind(null)).getInternetStatus());
        controller.destroy();
        page.stop(0);
    }

    private static void connect(Application app, String ssid, String bssid) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Each network joined is located once: the second one too, though the first already has its place. */
    @Test
    public void eachNetworkJoinedIsLocated() throws Exception {
        WifiInternetStatusManager.baiduUrl = "http://127.0.0.1:1/";
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        WifiInternetStatusManager manager = new WifiInternetStatusManager(app);
        String location = "zte.com.wilink.cursor.item/location";
        connect(app, "Office", "00:11:22:33:44:55");
        manager.startMonitoring();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(-1, ConfigDao.queryDataId("00:11:22:33:44:55", location, app.getContentResolver()));
        manager.stopMonitoring();

        connect(app, "Cafe", "66:77:88:99:aa:bb");
        manager.startMonitoring();
        shadowOf(Looper.getMainLooper()).idle();
        manager.stopMonitoring();
        assertNotEquals(-1, ConfigDao.queryDataId("66:77:88:99:aa:bb", location, app.getContentResolver()));
    }
}
