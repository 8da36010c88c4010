package zte.com.wilink.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

import zte.com.wilink.R;
import zte.com.wilink.ShadowPlacesGeocoder;
import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.wifi.ConfigBean;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerReplacement;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlacesGeocoder.class)
public class HotspotHistoryActivityTest {
    private final LinkZoneServerReplacement server = new LinkZoneServerReplacement();
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        app.getSharedPreferences("Planning", 0).edit().putString("uid", "alice").commit();
        ConfigBean bean = new ConfigBean();
        bean.ssid = "\"Home\"";
        bean.bssid = "00:11:22:33:44:55";
        bean.encrypt = 2;
        bean.password = "secret12";
        bean.shared = true;
        ConfigDao.insertConfig(bean, app.getContentResolver());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality("南京市");
        address.setAddressLine(0, "Zhongshan Rd 1");
        address.setLatitude(32.06);
        address.setLongitude(118.79);
        ShadowPlacesGeocoder.addPlace(address);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(what, done.call());
    }

    private View row(HotspotHistoryActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.hotspot_history_list);
        return list.getAdapter().getView(0, null, (ViewGroup) list);
    }

    @Test
    public void sharesALocalConfigWithBroadcastAndPlaceThenUnsharesIt() throws Exception {
        final HotspotHistoryActivity activity = Robolectric.buildActivity(HotspotHistoryActivity.class).setup().get();
        waitFor("lists fetched", () -> activity.findViewById(R.id.tip_layout_aquire_list).getVisibility() == View.GONE);
        assertEquals(1, activity.allHotspots.size());
        assertEquals("Home", activity.allHotspots.get(0).getSsid());
        assertFalse(activity.allHotspots.get(0).isShared());

        // Share: broadcast text, then the place from the location client, then the server.
        row(activity).findViewById(R.id.button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.broadcast)).setText("Coffee inside");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("shared", () -> activity.allHotspots.get(0).isShared());
        String shared = server.received("shareAP").get(0);
        assertTrue(shared, shared.contains("Coffee inside") && shared.contains("南京"));

        // Unshare from the list.
        row(activity).findViewById(R.id.button).performClick();
        waitFor("unshared", () -> !activity.allHotspots.get(0).isShared());
        assertEquals(1, server.received("unShareAP").size());
    }

    @Test
    public void infoScreenShowsDetailsAndFollowsTheConnection() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiConfiguration saved = new WifiConfiguration();
        saved.SSID = "\"Home\"";
        int networkId = wifi.addNetwork(saved);
        wifi.enableNetwork(networkId, false);
        final HotspotHistoryActivity history = Robolectric.buildActivity(HotspotHistoryActivity.class).setup().get();
        waitFor("lists fetched", () -> history.allHotspots.size() == 1);
        ((ListView) history.findViewById(R.id.hotspot_history_list)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(history).getNextStartedActivityForResult().intent;

        HotspotInfoActivity info = Robolectric.buildActivity(HotspotInfoActivity.class, intent).setup().get();
        assertEquals(3, ((ViewGroup) info.findViewById(R.id.hotspot_info_message)).getChildCount());
        Button connect = (Button) info.findViewById(R.id.connect_button);
        assertEquals(View.GONE, connect.getVisibility());

        // The hotspot shows up in a scan: the connect button appears.
        ScanResult result = new ScanResult();
        result.SSID = "Home";
        result.BSSID = "00:11:22:33:44:55";
        result.capabilities = "[WPA2-PSK-CCMP]";
        shadowOf(wifi).setScanResults(Arrays.asList(result));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, connect.getVisibility());
        assertEquals(info.getString(R.string.connect_hotspot), connect.getText().toString());

        // The phone connects to it: the button turns into Disconnect, which disables the network.
        WifiInfo connected = ShadowWifiInfo.newInstance();
        shadowOf(connected).setSSID("Home");
        shadowOf(connected).setNetworkId(networkId);
        shadowOf(connected).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(connected);
        Intent state = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        state.putExtra(WifiManager.EXTRA_NETWORK_INFO, net);
        app.sendBroadcast(state);
        ShadowLooper.idleMainLooper();
        assertEquals(info.getString(R.string.wifi_info_disconnect_button), connect.getText().toString());
        connect.performClick();
        assertFalse(shadowOf(wifi).isNetworkEnabled(networkId));
    }
}
