package zte.com.wilink.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.R;
import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerReplacement;

@RunWith(RobolectricTestRunner.class)
public class WifiDetailActivityTest {

    /** The 11 strings WifiSettingFragment.startDetailActivity sends for the connected "Home". */
    static Intent detailIntent() {
        ArrayList<String> info = new ArrayList<String>();
        for (String s : new String[] { "Home", "-60", "2", "64:70:02:0a:0b:0c", "6", "1", "3", "1", "0",
                "192.168.1.1", "" }) {
            info.add(s);
        }
        return new Intent(WifiHost.app(), WifiDetailActivity.class).putStringArrayListExtra("wifi_info", info)
                .putExtra("wifi_info_isconnect", true);
    }

    static void saveHomeConfig() {
        ConfigBean home = new ConfigBean();
        home.ssid = "Home";
        home.bssid = "64:70:02:0a:0b:0c";
        home.encrypt = 2;
        home.password = "\"secret12\"";
        home.annotation = "cafe corner";
        ConfigDao.insertConfig(home, WifiHost.app().getContentResolver());
    }

    private static View row(WifiDetailActivity detail, int nameId) {
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.wifi_info_message);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.name);
            if (name != null && name.getText().toString().equals(detail.getString(nameId))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + detail.getString(nameId));
    }

    /** Note from the saved config, edited and stored; password masked and kept hidden on a phone without root. */
    @Test
    public void noteIsEditedAndPasswordStaysHiddenWithoutRoot() {
        saveHomeConfig();
        WifiDetailActivity detail = Robolectric.buildActivity(WifiDetailActivity.class, detailIntent()).setup().get();

        View note = row(detail, R.string.hotspot_broadcast);
        assertEquals("cafe corner", ((TextView) note.findViewById(R.id.value)).getText().toString());
        note.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.broadcast)).setText("window seat");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("window seat", ((TextView) note.findViewById(R.id.value)).getText().toString());
        assertEquals("window seat", ConfigDao.getConfig("Home", 2, detail.getContentResolver()).annotation);

        View password = row(detail, R.string.wifi_info_message_password);
        TextView value = (TextView) password.findViewById(R.id.value);
        assertEquals(129, value.getInputType());
        assertEquals("secret12", value.getText().toString());
        password.performClick();
        assertEquals(144, value.getInputType());
        password.performClick();
        assertEquals(129, value.getInputType());
    }

    /** Share goes to the server with the typed note at the phone's place and is announced; the sharer can unshare it again. */
    @Test
    public void shareThenUnshareThroughTheServer() throws Exception {
        LinkZoneServerReplacement server = new LinkZoneServerReplacement();
        server.start();
        try {
            WifiHost.app().getSharedPreferences("Planning", 0).edit().putString("uid", "alice").commit();
            saveHomeConfig();
            shadowOf(WifiHost.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(30.25);
            fix.setLongitude(120.5);
            shadowOf((LocationManager) WifiHost.app().getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
            WifiDetailActivity detail = Robolectric.buildActivity(WifiDetailActivity.class, detailIntent()).setup().get();
            Button share = (Button) detail.findViewById(R.id.wifi_detail_share_button);

            share.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.broadcast)).setText("free for guests");
            dialog.findViewById(R.id.btn_ok).performClick();
            waitFor(share, detail.getString(R.string.unshare_hotspot));
            // the Wi-Fi list is told, with the extras its receiver reads
            assertTrue(shadowOf(WifiHost.app()).getBroadcastIntents().stream().anyMatch(
                    i -> "SHARE_HOTSPOT_SUCESS_FROM_WIFI_SETTING_ACTIVITY".equals(i.getAction())
                            && "Home".equals(i.getStringExtra("ssid")) && i.getIntExtra("encrypt", -1) == 2));
            String sent = server.received("shareAP").get(0);
            assertTrue(sent.contains("free for guests") && !sent.contains("secret12"));
            List<HotSpot> mine = new LinkZoneServerInterface(WifiHost.app()).getUserSharedHotSpots();
            assertEquals("secret12", mine.get(0).getPassword());

            share.performClick();
            waitFor(share, detail.getString(R.string.share));
            assertTrue(new LinkZoneServerInterface(WifiHost.app()).getUserSharedHotSpots().isEmpty());
        } finally {
            server.stop();
        }
    }

    private static void waitFor(Button button, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.contentEquals(button.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(text, button.getText().toString());
    }
}
