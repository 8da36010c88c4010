package zte.com.wilink.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceWifiManager.class)
public class WifiSettingActivityTest {
    private WifiManager wifi;
    private WifiSettingActivity activity;

    @Before
    public void setUp() throws Exception {
        WifiHost.app().getSharedPreferences("Planning", 0).edit().putString("version", "1.1.12").commit();
        WifiHost.bindLinkZoneService();
        wifi = WifiHost.radio(WifiHost.scan("FreeNet", "00:15:eb:01:02:03", "[ESS]", -50),
                WifiHost.scan("Home", "64:70:02:0a:0b:0c", "[WPA2-PSK-CCMP][ESS]", -60));
        activity = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        WifiHost.broadcastRadio();
    }

    private int rowOf(String ssid) {
        for (int i = 0; i < activity.allAps.size(); i++) {
            if (ssid.equals(((WifiNetwork) activity.allAps.get(i)).ssid)) {
                return i;
            }
        }
        throw new AssertionError(ssid + " not listed");
    }

    private void tap(int row) {
        ListView list = (ListView) activity.findViewById(R.id.accesspoints_listview);
        list.performItemClick(null, row, row);
        ShadowLooper.idleMainLooper();
    }

    /** Open then locked group; tapping the open one connects it and offers the place prompt. */
    @Test
    public void openNetworkConnectsAndLockedNetworkAsksForPassword() {
        assertEquals(2, activity.allAps.size());
        assertTrue(rowOf("FreeNet") < rowOf("Home"));

        tap(rowOf("FreeNet"));
        WifiConfiguration added = null;
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            if ("\"FreeNet\"".equals(c.SSID)) {
                added = c;
            }
        }
        assertTrue(added != null && added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.open_wifi_on_location),
                ((TextView) prompt.findViewById(R.id.title)).getText().toString());

        tap(rowOf("Home"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WifiConfigDialog);
        assertEquals("Home", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    /** A WPA password shorter than 8 characters leaves the dialog's OK button disabled. */
    @Test
    public void shortWpaPasswordCannotBeSaved() {
        tap(rowOf("Home"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.wifi_dialog_password).getVisibility());
        ((EditText) dialog.findViewById(R.id.wifi_dialog_password)).setText("short");
        assertFalse(dialog.findViewById(R.id.btn_ok).isEnabled());
    }

    /** A network added by hand as WPA is saved with its key. */
    @Test
    public void addedWpaNetworkKeepsItsKey() {
        View bar = (View) activity.findViewById(R.id.wifi_scan_button).getParent();
        bar.findViewById(R.id.wifi_add_network_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wifi_dialog_ssid_edittext)).setText("Office");
        ((Spinner) dialog.findViewById(R.id.wifi_security_type_spinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.wifi_dialog_password).getVisibility());
        ((EditText) dialog.findViewById(R.id.wifi_dialog_password)).setText("secret123");
        dialog.findViewById(R.id.btn_ok).performClick();
        String key = null;
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            if ("\"Office\"".equals(c.SSID)) {
                key = c.preSharedKey;
            }
        }
        assertEquals("\"secret123\"", key);
    }

    /** Without the stored version the list hands over to the start screen. */
    @Test
    public void unknownVersionGoesBackToLoading() {
        WifiHost.app().getSharedPreferences("Planning", 0).edit().remove("version").commit();
        WifiSettingActivity other = Robolectric.buildActivity(WifiSettingActivity.class).create().get();
        assertTrue(other.isFinishing());
        assertEquals(zte.com.wilink.LoadingActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    /** A saved network heard from both bands of one router is listed once. */
    @Test
    public void savedNetworkOnTwoBandsIsListedOnce() {
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        home.preSharedKey = "\"secret123\"";
        wifi.addNetwork(home);
        WifiHost.radio(WifiHost.scan("Home", "64:70:02:0a:0b:0c", "[WPA2-PSK-CCMP][ESS]", -60),
                WifiHost.scan("Home", "64:70:02:0a:0b:0d", "[WPA2-PSK-CCMP][ESS]", -55));
        WifiHost.broadcastRadio();
        int homes = 0;
        for (Object ap : activity.allAps) {
            if ("Home".equals(((WifiNetwork) ap).ssid)) {
                homes++;
            }
        }
        assertEquals(1, homes);
    }
}
