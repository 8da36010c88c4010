package zte.com.wilink.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneService;
import zte.com.wilink.service.LinkZoneServiceManager;

/** The host's part in the Wi-Fi tests: the app's LinkZoneService for bindService, and the radio's scan. */
final class WifiHost {
    private WifiHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void bindLinkZoneService() throws Exception {
        Application app = app();
        LocationListener.setServiceManager(null);
        Field f = LinkZoneServiceManager.class.getDeclaredField("remoteService");
        f.setAccessible(true);
        f.set(null, null);
        Intent bind = new Intent("zte.com.wilink.service.ILinkZoneService").setPackage(app.getPackageName());
        ServiceController<LinkZoneService> controller = Robolectric.buildService(LinkZoneService.class, bind);
        ComponentName name = new ComponentName(app, LinkZoneService.class);
        IBinder binder = controller.get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, binder);
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        controller.create();
    }

    static ScanResult scan(String ssid, String bssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = 2437;
        return result;
    }

    /** Wi-Fi on with these networks in range; the radio's broadcasts are sent. */
    static WifiManager radio(ScanResult... results) {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        List<ScanResult> list = new ArrayList<ScanResult>();
        for (ScanResult r : results) {
            list.add(r);
        }
        shadowOf(wifi).setScanResults(list);
        return wifi;
    }

    static void broadcastRadio() {
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
