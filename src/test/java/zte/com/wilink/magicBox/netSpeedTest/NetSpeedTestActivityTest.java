package zte.com.wilink.magicBox.netSpeedTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import zte.com.wilink.R;
import zte.com.wilink.db.ConfigDao;

@RunWith(RobolectricTestRunner.class)
public class NetSpeedTestActivityTest {
    private final DownloadServerReplacement server = new DownloadServerReplacement(600 * 1024);

    @After
    public void tearDown() {
        server.stop();
    }

    private WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    @Test
    public void downloadsInThreeRangesAndSavesTheResult() throws Exception {
        NetSpeedTestActivity.TEST_URL_UDASHI = server.start();
        wifi().setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi()).setConnectionInfo(info);

        NetSpeedTestActivity activity = Robolectric.buildActivity(NetSpeedTestActivity.class).setup().get();
        for (int i = 0; i < 200 && activity.findViewById(R.id.speed_info_layout).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(View.VISIBLE, activity.findViewById(R.id.speed_info_layout).getVisibility());
        assertEquals(600 * 1024, activity.downloader.getDownloadedBytes());
        assertEquals(3, server.ranges().size());
        assertTrue(server.ranges().contains("bytes=0-204800"));
        assertEquals("600.0 KBytes", ((TextView) activity.findViewById(R.id.has_down)).getText().toString());
        // all of it within the first second
        assertEquals("600.0", ((TextView) activity.findViewById(R.id.ave_speed)).getText().toString());
        assertEquals("600.0 KB/s", ((TextView) activity.findViewById(R.id.max_speed)).getText().toString());
        assertTrue(ConfigDao.queryDataId("00:11:22:33:44:55", "zte.com.wilink.cursor.item/speed",
                activity.getContentResolver()) > 0);
    }

    @Test
    public void wifiOffShowsTheDialogThatTurnsItOn() {
        wifi().setWifiEnabled(false);
        NetSpeedTestActivity activity = Robolectric.buildActivity(NetSpeedTestActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.speed_info_layout).getVisibility());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(wifi().isWifiEnabled());
        assertTrue(!dialog.isShowing());
    }
}
