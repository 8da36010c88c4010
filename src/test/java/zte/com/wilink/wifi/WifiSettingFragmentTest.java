package zte.com.wilink.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import zte.com.wilink.db.LocationSql;
import zte.com.wilink.intf.WifiLinkNative;
import zte.com.wilink.location.LocationBean;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.magicBox.netSpeedTest.DownloadServerReplacement;
import zte.com.wilink.wifi.subitems.WiFiSecurityFragment;
import zte.com.wilink.wifi.subitems.WiFiSpeedTestFragment;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerReplacement;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.MainTabActivity;
import zte.com.wilink.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceWifiManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiSettingFragmentTest {
    private ActivityController<MainTabActivity> mainController;
    private MainTabActivity main;
    private WifiSettingFragment list;
    private WifiManager wifi;

    @Before
    public void setUp() throws Exception {
        // hotspots an earlier test shared stay in the process-wide cache that the list falls back on
        LinkZoneServerInterface.cachedHotSpots.clear();
        WifiHost.bindLinkZoneService();
        wifi = WifiHost.radio(WifiHost.scan("Office42", "00:15:eb:01:02:03", "[ESS]", -50),
                WifiHost.scan("Home", "64:70:02:0a:0b:0c", "[WPA2-PSK-CCMP][ESS]", -60));
        WifiConfiguration old = new WifiConfiguration();
        old.SSID = "\"OldCafe\"";
        old.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifi.addNetwork(old);
        mainController = Robolectric.buildActivity(MainTabActivity.class).setup();
        main = mainController.get();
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
        onHome(wifi.addNetwork(home));
        broadcastConnected();
    }

    private void onHome(int networkId) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(networkId);
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("64:70:02:0a:0b:0c");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
    }

    private void broadcastConnected() {
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        WifiHost.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        WifiHost.broadcastRadio();
    }

    /** A network fix at 30.25, 120.5; the list's location client, asking every 5 s, finds it. */
    private void locate() {
        shadowOf(WifiHost.app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.5);
        shadowOf((LocationManager) WifiHost.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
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

    /** A hotspot another user shared on the server is fetched once the list has a place, and joined with its password in one tap. */
    @Test
    public void sharedHotspotJoinsWithTheSharedPassword() throws Exception {
        LinkZoneServerReplacement server = new LinkZoneServerReplacement();
        server.start();
        try {
            WifiHost.app().getSharedPreferences("Planning", 0).edit().putString("uid", "bob").commit();
            HotSpot spot = new HotSpot();
            spot.setSsid("Home");
            spot.setMac("64:70:02:0a:0b:0c");
            spot.setEncryptionType(AccessPoint.SECURITY_PSK);
            spot.setPassword("shared-pw");
            new LinkZoneServerInterface(WifiHost.app()).shareHotSpot(30.25, 120.5, spot);
            WifiHost.app().getSharedPreferences("Planning", 0).edit().putString("uid", "me").commit();
            locate();
            for (int i = 0; i < 100 && ap("Home").getSharePassword() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            ListView rows = (ListView) list.getView().findViewById(R.id.accesspoints_listview);
            rows.performItemClick(null, list.displayedAps.indexOf(ap("Home")), 0);
            WifiConfiguration added = wifi.getConfiguredNetworks().get(wifi.getConfiguredNetworks().size() - 1);
            assertEquals("\"shared-pw\"", added.preSharedKey);
        } finally {
            server.stop();
        }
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

    /** A "person" sign vote on the connected row is kept with the config, uploaded, and the hotspot looked up on the server. */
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
            // first ApCollecter.uploadHotSpots sent the stored vote
            JSONObject sent = new JSONObject(server.received("updateRemarkAndSignForHotSpots").get(0))
                    .getJSONArray("hotSpotList").getJSONObject(0);
            assertEquals("1,0,0,0", sent.getString("sign"));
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
            subPage();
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
            // all of it within the first second
            assertFalse(((TextView) subPage().findViewById(R.id.max_speed)).getText().toString().startsWith("0.0"));
        } finally {
            files.stop();
        }
    }

    private View connectedRow() {
        ListView rows = (ListView) list.getView().findViewById(R.id.accesspoints_listview);
        return rows.getAdapter().getView(0, null, rows);
    }

    /** The sub-page WiFiSubItemManager shows over the list; its screenshot (target/) shows no list through it. */
    private View subPage() throws Exception {
        ShadowLooper.idleMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View page = shown.getView();
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/" + shown.getClass().getSimpleName() + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(255, Color.alpha(shot.getPixel(0, shot.getHeight() - 1)));
        return page;
    }

    /** Share: the page reconnects with the typed password; once it connects the hotspot is uploaded and saved as shared, and the row marked; stopping the share unmarks it. */
    @Test
    public void shareChecksTypedPasswordThenUploads() throws Exception {
        LinkZoneServerReplacement server = new LinkZoneServerReplacement();
        server.start();
        try {
            WifiHost.app().getSharedPreferences("Planning", 0).edit().putString("uid", "me").commit();
            locate();
            connectHome();
            connectedRow().findViewById(R.id.frame_share).performClick();
            View page = subPage();
            ((EditText) page.findViewById(R.id.password)).setText("typed-pw");
            page.findViewById(R.id.btn_ok).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            WifiConfiguration added = wifi.getConfiguredNetworks().get(wifi.getConfiguredNetworks().size() - 1);
            assertEquals("\"typed-pw\"", added.preSharedKey);
            broadcastConnected();
            ConfigBean saved = null;
            for (int i = 0; i < 100 && (saved == null || !saved.shared); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                saved = ConfigDao.getConfig("Home", AccessPoint.SECURITY_PSK, WifiHost.app().getContentResolver());
            }
            assertTrue(saved.shared);
            JSONObject hotSpot = new JSONObject(server.received("shareAP").get(0)).getJSONObject("hotSpot");
            assertEquals("typed-pw", WifiLinkNative.getInstance().decryptData(hotSpot.getString("password")));
            assertEquals(WifiHost.app().getString(R.string.share_sucess),
                    ((TextView) page.findViewById(R.id.textView_status)).getText().toString());
            // the signed-in sharer's row is marked shared by them ("unshare")
            assertTrue(ap("Home").isShared());

            connectedRow().findViewById(R.id.frame_share).performClick();
            Intent unshare = shadowOf(main).getNextStartedActivity();
            while (!UnshareApDialog.class.getName().equals(unshare.getComponent().getClassName())) {
                unshare = shadowOf(main).getNextStartedActivity();
            }
            // the phone is back on Home after the share's reconnect
            onHome(added.networkId);
            mainController.pause();
            UnshareApDialog dialog = Robolectric.buildActivity(UnshareApDialog.class, unshare).setup().get();
            dialog.findViewById(R.id.btn_ok).performClick();
            for (int i = 0; i < 100 && dialog.status != 2; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            dialog.finish();
            mainController.resume();
            for (int i = 0; i < 100 && ap("Home").isShared(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertFalse(ap("Home").isShared());
            // the unshared record keeps its password
            for (int i = 0; i < 100 && saved.shared; i++) {
                Thread.sleep(50);
                saved = ConfigDao.getConfig("Home", AccessPoint.SECURITY_PSK, WifiHost.app().getContentResolver());
            }
            assertFalse(saved.shared);
            assertEquals("typed-pw", saved.password);
        } finally {
            server.stop();
        }
    }

    /** Security check: the row's check fills prefs "wifisecurity" and WiFiSecurityFragment shows each result. */
    @Test
    public void securityCheckResultsShownOnSubPage() throws Exception {
        DownloadServerReplacement files = new DownloadServerReplacement(1024);
        WiFiSpeedTestFragment.UDASHI_EXE_URL = files.start();
        try {
            connectHome();
            connectedRow().findViewById(R.id.frame_security_check).performClick();
            View page = subPage();
            assertEquals("Home", ((TextView) page.findViewById(R.id.hs_name)).getText().toString());
            int[] ids = { R.id.network_img, R.id.wifi_dns_img, R.id.wifi_arp_img, R.id.wifi_fake_img,
                    R.id.wifi_fish_img, R.id.wifi_secret_img, R.id.wifi_official_img };
            int[] shown = new int[ids.length];
            for (int i = 0; i < 200 && (shown[0] == 0 || java.util.Arrays.stream(shown).anyMatch(
                    r -> r == R.drawable.ic_checking_progress)); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                for (int j = 0; j < ids.length; j++) {
                    shown[j] = shadowOf(((ImageView) page.findViewById(ids[j])).getDrawable()).getCreatedFromResId();
                }
            }
            // a locked network: all passed but the official-hotspot check, which is always -1
            for (int j = 0; j < ids.length - 1; j++) {
                assertEquals(R.drawable.wifi_check_success, shown[j]);
            }
            assertEquals(R.drawable.sec_dangerous, shown[ids.length - 1]);
        } finally {
            files.stop();
        }
    }

    /** Leaving the security check while a check has no result stops its check threads. */
    @Test
    public void leavingAPendingSecurityCheckStopsItsThreads() throws Exception {
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            WiFiSpeedTestFragment.UDASHI_EXE_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            connectHome();
            connectedRow().findViewById(R.id.frame_security_check).performClick();
            subPage();
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
            Thread.sleep(200);
            assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(
                    t -> t.getClass().getEnclosingClass() == WiFiSecurityFragment.class));
        }
    }

    /** Location profile: the row opens WiFiLocationFragment, its ringtone row the picker; back saves the pick. */
    @Test
    public void locationProfileTakesPickedRingtone() throws Exception {
        TelephonyManager phone = (TelephonyManager) WifiHost.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setNetworkOperator("46000");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(7, 1207);
        shadowOf(phone).setCellLocation(cell);
        connectHome();
        main.getActionBar().selectTab(main.getActionBar().getTabAt(1));
        connectedRow().findViewById(R.id.frame_location).performClick();
        subPage().findViewById(R.id.switch_ringtone_info).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        LocationBean saved = LocationSql.getAllLocations(WifiHost.app().getContentResolver()).get(0);
        assertEquals("64:70:02:0a:0b:0c", saved.mac);
        // named as the list named it, so the location listener applies it
        assertEquals(WifiHost.app().getString(R.string.locale) + 1, saved.locationName);
        assertEquals(tone.toString(), saved.ringtone);
        assertEquals(1, saved.useRingtone);
    }

    /** Share with the password left empty: the check ends as a wrong password instead of spinning on. */
    @Test
    public void shareWithEmptyPasswordReportsWrongPassword() throws Exception {
        connectHome();
        connectedRow().findViewById(R.id.frame_share).performClick();
        View page = subPage();
        ((EditText) page.findViewById(R.id.password)).setText("");
        page.findViewById(R.id.btn_ok).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(WifiHost.app().getString(R.string.wrong_password_please_enter_again),
                ((TextView) page.findViewById(R.id.textView_status)).getText().toString());
    }
}
