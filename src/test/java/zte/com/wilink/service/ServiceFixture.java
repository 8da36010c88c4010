package zte.com.wilink.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationDao;
import zte.com.wilink.location.LocationListener;

/** Starts the real LinkZoneService for the tests: bound by its action, or in the cell of a checked location. */
public final class ServiceFixture {
    private ServiceFixture() {
    }

    /** Clears what an earlier test left in the app's statics, then answers bindService(action) with the real service. */
    public static ServiceController<LinkZoneService> serve() {
        LinkZoneServiceManager.remoteService = null;
        LinkZoneServiceManager.isConstructing = false;
        LinkZoneServiceManager.pendingCalls.clear();
        LocationListener.setServiceManager(null);
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<LinkZoneService> controller = Robolectric.buildService(LinkZoneService.class).create();
        Intent action = new Intent("zte.com.wilink.service.ILinkZoneService").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(action,
                new ComponentName(app, LinkZoneService.class), controller.get().onBind(action));
        return controller;
    }

    /** Starts the service with Wi-Fi off and one checked location, then walks the phone into its cell. */
    static ServiceController<LinkZoneService> enterLocationCell(String name, String mac, int lac, int cid) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        LocationBean location = new LocationBean();
        location.locationName = name;
        location.ssidName = name;
        location.mac = mac;
        location.lac = lac + "," + cid;
        location.checkState = 1;
        LocationDao.addLocation(location, app.getContentResolver());
        ServiceController<LinkZoneService> controller = Robolectric.buildService(LinkZoneService.class).create();
        LinkZoneService.resetLocationCounts();
        LinkZoneService.closeWifiLocation = "0,0";
        LinkZoneService.autoScanOn = true;
        LinkZoneService.screenOnOpenWlan = false;
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(lac, cid);
        shadowOf(phone).setCellLocation(cell);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
