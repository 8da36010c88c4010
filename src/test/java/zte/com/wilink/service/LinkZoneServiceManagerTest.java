package zte.com.wilink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LinkZoneServiceManagerTest {
    private Application app;
    private ServiceController<LinkZoneService> controller;
    private LinkZoneService service;

    @Before
    public void bindServiceThroughItsAction() {
        app = RuntimeEnvironment.getApplication();
        controller = ServiceFixture.serve();
        service = controller.get();
        shadowOf(app).clearStartedServices();
    }

    @After
    public void destroyService() {
        controller.destroy();
    }

    @Test
    public void queuedCallbacksRunOnceBoundAndCallsReachTheService() {
        final int[] first = {-1};
        final int[] second = {-1};
        LinkZoneServiceManager manager = new LinkZoneServiceManager(app, s -> first[0] = s, 1);
        // A second client before the connection rides on the same bind.
        new LinkZoneServiceManager(app, (ValueListener) v -> second[0] = v, 2);
        assertFalse(manager.isConnected());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, first[0]);
        assertEquals(2, second[0]);
        assertEquals(LinkZoneService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(manager.isConnected());

        manager.setSharedBoolean("no_use_close_wifi", true);
        assertTrue(service.prefs.getBoolean("no_use_close_wifi", false));
        assertTrue(manager.getSharedBoolean("no_use_close_wifi", false));
        manager.setSharedString("shared_app_names", "a,b");
        assertEquals("a,b", manager.getSharedString("shared_app_names", null));
        manager.setCloseWifiLocation("4,17");
        assertEquals("4,17", LinkZoneService.closeWifiLocation);
        manager.setAppBackgroundCloseWifi(true);
        assertTrue(manager.getAppBackgroundCloseWifi());

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        manager.enableOneKeyLink();
        assertTrue(wifi.isWifiEnabled());

        manager.stopService();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
