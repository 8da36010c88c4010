package zte.com.wilink.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceWifiManager.class)
public class WifiDetaileActivityTest {

    /** The list's detail intent for the saved "Home" network in range. */
    private Intent detailOfSavedHome(WifiManager wifi) throws Exception {
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        home.preSharedKey = "\"secret12\"";
        home.priority = 3;
        wifi.addNetwork(home);
        WifiHost.app().getSharedPreferences("Planning", 0).edit().putString("version", "1.1.12").commit();
        WifiHost.bindLinkZoneService();
        WifiSettingActivity list = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
        WifiHost.broadcastRadio();
        for (Object ap : list.allAps) {
            if ("Home".equals(((WifiNetwork) ap).ssid)) {
                list.startDetailActivity((WifiNetwork) ap);
            }
        }
        return shadowOf(WifiHost.app()).getNextStartedActivity();
    }

    private static String rowValue(WifiDetaileActivity detail, int nameId) {
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.wifi_info_message);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.name);
            if (name != null && name.getText().toString().equals(detail.getString(nameId))) {
                return ((TextView) row.findViewById(R.id.value)).getText().toString();
            }
        }
        return null;
    }

    /** Signal and security rows, connect offered, and forgetting removes the saved network. */
    @Test
    public void savedNetworkShowsItsRowsAndCanBeForgotten() throws Exception {
        WifiManager wifi = WifiHost.radio(WifiHost.scan("Home", "64:70:02:0a:0b:0c", "[WPA2-PSK-CCMP][ESS]", -60));
        Intent intent = detailOfSavedHome(wifi);
        assertEquals(WifiDetaileActivity.class.getName(), intent.getComponent().getClassName());

        WifiDetaileActivity detail = Robolectric.buildActivity(WifiDetaileActivity.class, intent).setup().get();
        assertEquals("-60 dBm", rowValue(detail, R.string.wifi_info_message_signal));
        assertEquals("WPA/WPA2 PSK", rowValue(detail, R.string.wifi_info_message_security));
        assertEquals(detail.getString(R.string.wifi_info_connect_button),
                ((TextView) detail.findViewById(R.id.wifi_detaile_left_menu)).getText().toString());

        detail.findViewById(R.id.wifi_detaile_right_menu).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(detail.isFinishing());
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
            assertFalse("\"Home\"".equals(c.SSID));
        }
    }
}
