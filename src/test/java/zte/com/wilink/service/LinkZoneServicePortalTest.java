package zte.com.wilink.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import zte.com.wilink.R;
import zte.com.wilink.wifi.AccountManagerSql;
import zte.com.wilink.wifi.portal.CMCCWebPortal;
import zte.com.wilink.wifi.portal.CMCCWebPortalState;
import zte.com.wilink.wifi.portal.CmccPortalServer;

@RunWith(RobolectricTestRunner.class)
public class LinkZoneServicePortalTest {

    private static void send(Application app, NetworkInfo.DetailedState state) {
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(
                WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(state,
                        ConnectivityManager.TYPE_WIFI, 0, true, state == NetworkInfo.DetailedState.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void reset(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void connectingToCmccLogsInWithTheSavedAccountAndDisconnectingLogsOut() throws Exception {
        CmccPortalServer portal = new CmccPortalServer();
        portal.accounts.put("13800000000", "secret");
        CMCCWebPortal.probeUrl = portal.url("/probe");
        // Singletons and one-shot flags left by services created earlier in this JVM.
        reset(CMCCWebPortal.class, "instance", null);
        reset(LinkZoneService.class, "ignoreConnectedMsg", false);
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        HashMap<String, Object> account = new HashMap<String, Object>();
        account.put("account", "13800000000");
        account.put("password", "secret");
        account.put("type", 0);
        new AccountManagerSql(app).saveAccount(account);
        ServiceController<LinkZoneService> controller = Robolectric.buildService(LinkZoneService.class).create();
        LinkZoneService service = controller.get();
        service.prefs.edit().putBoolean("wifi_auto_login_on", true).commit();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CMCC");
        shadowOf(info).setBSSID("00:11:22:33:44:66");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName("10.1.1.20"));
        shadowOf(wifi).setConnectionInfo(info);

        send(app, NetworkInfo.DetailedState.CONNECTED);
        ILinkZoneService binder = (ILinkZoneService) service.onBind(null);
        for (int i = 0; i < 100 && binder.getPortalState() != CMCCWebPortalState.CONNECTED; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("13800000000", portal.loggedIn);
        assertEquals(CMCCWebPortalState.CONNECTED, binder.getPortalState());
        assertEquals("13800000000", binder.getLoginAccount());
        assertTrue(binder.getLoginTime() > 0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.wilink_notification_meeage_connected_cmcc),
                shadowOf(notifications).getNotification(1).tickerText.toString());

        send(app, NetworkInfo.DetailedState.DISCONNECTED);
        assertNull(portal.loggedIn);
        assertEquals(CMCCWebPortalState.DISCONNECTED, binder.getPortalState());

        // without auto login, a CMCC network still shows its notice (the SSID comes quoted)
        service.prefs.edit().putBoolean("wifi_auto_login_on", false).commit();
        for (String cmcc : new String[] { "CMCC-EDU", "CMCC-AUTO" }) {
            shadowOf(info).setSSID(cmcc);
            send(app, NetworkInfo.DetailedState.CONNECTED);
            String notice = shadowOf(notifications).getNotification(1).tickerText.toString();
            assertTrue(notice, notice.startsWith(app.getString(R.string.have_connect_to_cmcc)) && notice.contains(cmcc));
        }
        controller.destroy();
        portal.stop();
    }

    /** A login while a logout is still under way is turned away, so the logout cannot clear it. */
    @Test
    public void aLoginDuringALogoutIsTurnedAway() throws Exception {
        CMCCWebPortal.probeUrl = "http://127.0.0.1:1/probe";
        reset(CMCCWebPortal.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        CMCCWebPortal portal = CMCCWebPortal.getInstance(app);
        Field state = CMCCWebPortal.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(portal, CMCCWebPortalState.DISCONNECTING);
        portal.login("13800000000", "secret");
        assertEquals(CMCCWebPortalState.DISCONNECTING, portal.getState());
        assertNull(portal.getLoginAccount());
    }
}
