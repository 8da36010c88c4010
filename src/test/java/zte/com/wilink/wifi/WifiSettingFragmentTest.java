package zte.com.wilink.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.view.View;
import android.widget.ListView;

import java.net.InetAddress;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.magicBox.netSpeedTest.DownloadServerReplacement;
import zte.com.wilink.wifi.subitems.WiFiSpeedTestFragment;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerReplacement;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.MainTabActivity;
import zte.com.wilink.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceWifiManager.class)
public class WifiSettingFragmentTest {
    private MainTabActivity main;
    private WifiSettingFragment list;
    private WifiManager wifi;

    @Before
    public void setUp() throws Exception {
        WifiHost.bindLinkZoneService();
        wifi = WifiHost.radio(WifiHost.scan("Office42", "00:15:eb:01:02:03", "[ESS]", -50),
                WifiHost.scan("Home", "64:70:02:0a:0b:0c", "[WPA2-PSK-CCMP][ESS]", -60));
        WifiConfiguration old = new WifiConfiguration();
        old.SSID = "\"OldCafe\"";
        old.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifi.addNetwork(old);
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Field f = MainTabActivity.class.getDeclaredField("wifiSettingFragment");
        f.setAccessible(true);
        list = (WifiSettingFragment) f.get(main);
        WifiHost.broadcastRadio();
    }

    /** The phone joins the saved "Home": connection info and the network-state broadcast. */
    private void connectHome() throws Exception {
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        home.preSharedKey = "\"secret12\"";
        int homeId = wifi.addNetwork(home);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(homeId);
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("64:70:02:0a:0b:0c");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        WifiHost.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        WifiHost.broadcastRadio();
    }

    private AccessPoint ap(String ssid) {
        for (AccessPoint ap : list.displayedAps) {
            if (ssid.equals(ap.ssid)) {
                return ap;
            }
        }
        throw new AssertionError(ssid + " not listed");
    }

    /** Both networks are listed; the router vendor of the open one comes from the bundled mac.db. */
    @Test
    public void listShowsScanWithVendorDescription() {
        assertNotNull(list);
        assertEquals(0, ap("Office42").securityType);
        assertEquals("\u4e2d\u5174\u65e0\u7ebf\u8def\u7531\u5668", ap("Office42").anonymousIdentity);
        assertEquals(AccessPoint.SECURITY_PSK, ap("Home").securityType);
    }

    /** The delete dialog lists the saved networks under their header and deletes the checked ones. */
    @Test
    public void deleteDialogRemovesRarelyUsedSavedNetworks() {
        list.getView().findViewById(R.id.wifi_delete_networks_button).performClick();
        ShadowLooper.idleMainLooper();
        DeleteWifiDialog dialog = list.apSelectDialog;
        assertTrue(dialog.isShowing());
        assertEquals(-2, dialog.displayItems.get(0).networkId);
        assertEquals("OldCafe", dialog.displayItems.get(1).ssid);
        assertTrue(dialog.displayItems.get(1).enabled);

        dialog.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            assertFalse("\"OldCafe\"".equals(c.SSID));
        }
    }

    /** A "person" sign vote on the connected row is kept with the config and the hotspot is looked up on the server. */
    @Test
    public void signVoteOnConnectedRowIsStoredAndReported() throws Exception {
        LinkZoneServerReplacement server = new LinkZoneServerReplacement();
        server.start();
        try {
            connectHome();
            assertEquals("Home", list.displayedAps.get(0).ssid);

            ListView rows = (ListView) list.getView().findViewById(R.id.accesspoints_listview);
            View row = rows.getAdapter().getView(0, null, rows);
            row.findViewById(R.id.layout_person).performClick();
            assertEquals("1,0,0,0", ConfigDao.getConfigList(WifiHost.app().getContentResolver()).get(0).sign);
            for (int i = 0; i < 100 && server.received("getRemarkAndSignForHotspots").isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertTrue(server.received("getRemarkAndSignForHotspots").get(0).contains("64:70:02:0a:0b:0c"));
        } finally {
            server.stop();
        }
    }

    /** The speed test of the connected row downloads the test file in ranges and records the result. */
    @Test
    public void speedTestOfConnectedRowDownloadsAndRecords() throws Exception {
        DownloadServerReplacement files = new DownloadServerReplacement(256 * 1024);
        WiFiSpeedTestFragment.UDASHI_EXE_URL = files.start();
        try {
            connectHome();
            ListView rows = (ListView) list.getView().findViewById(R.id.accesspoints_listview);
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.frame_speed_test).performClick();
            ShadowLooper.idleMainLooper();
            boolean recorded = false;
            for (int i = 0; i < 200 && !recorded; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                for (ConfigBean c : ConfigDao.getConfigList(WifiHost.app().getContentResolver())) {
                    recorded |= "Home".equals(c.ssid);
                }
            }
            assertTrue(recorded);
            assertFalse(files.ranges().isEmpty());
        } finally {
            files.stop();
        }
    }
}
