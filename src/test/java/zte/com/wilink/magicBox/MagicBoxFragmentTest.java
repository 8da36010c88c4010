package zte.com.wilink.magicBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.R;
import zte.com.wilink.draw.DrawingActivity;
import zte.com.wilink.magicBox.netSpeedTest.NetSpeedTestActivity;
import zte.com.wilink.settings.WebExplorerActivity;

@RunWith(RobolectricTestRunner.class)
public class MagicBoxFragmentTest {
    private FragmentActivity host;
    private MagicBoxFragment fragment;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new MagicBoxFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        ShadowLooper.idleMainLooper();
    }

    private int indexOf(java.util.List<MagicBoxFragment.MyApplicationInfo> tiles, int label) {
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).labelRes == label) {
                return i;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    private Intent tap(GridView grid, java.util.List<MagicBoxFragment.MyApplicationInfo> tiles, int label) {
        grid.performItemClick(null, indexOf(tiles, label), 0);
        return shadowOf(host).getNextStartedActivity();
    }

    private void setWifi(boolean on) {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
    }

    @Test
    public void toolTilesStartTheirScreens() {
        GridView tools = (GridView) host.findViewById(R.id.wifi_tools_grid_view);
        assertEquals(fragment.wifiTools.size(), tools.getAdapter().getCount());

        assertEquals(NetSpeedTestActivity.class.getName(),
                tap(tools, fragment.wifiTools, R.string.wifi_speed_test).getComponent().getClassName());
        assertEquals("com.android.settings.TetherSettings",
                tap(tools, fragment.wifiTools, R.string.traffic_helper).getComponent().getClassName());

        // The neighbour tile is new until first used; with Wi-Fi on it opens the home-network scan.
        setWifi(true);
        int neighbour = indexOf(fragment.wifiTools, R.string.wifi_neighbor_discover);
        assertEquals(android.content.pm.ApplicationInfo.FLAG_SYSTEM, fragment.wifiTools.get(neighbour).flags);
        assertEquals("com.miderio.HomeNetActivity",
                tap(tools, fragment.wifiTools, R.string.wifi_neighbor_discover).getComponent().getClassName());
        assertEquals(0, fragment.wifiTools.get(neighbour).flags);
        assertTrue(fragment.preferenceStore.getBoolean("homenet_clicked", false));
    }

    @Test
    public void wifiOffAndJoinMeDialogs() {
        GridView tools = (GridView) host.findViewById(R.id.wifi_tools_grid_view);
        setWifi(false);
        tap(tools, fragment.wifiTools, R.string.wifi_neighbor_discover);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(((WifiManager) host.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertTrue(fragment.dialogShown);

        // JoinMe is not installed: its dialog offers the download page.
        tap(tools, fragment.wifiTools, R.string.join_me);
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent download = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(MagicBoxFragment.JOINME_DOWNLOAD_URL, download.getDataString());
    }

    @Test
    public void siteTilesOpenTheBrowserAndLotteryItsScreen() {
        GridView sites = (GridView) host.findViewById(R.id.frequent_used_apps_grid_view);
        MagicBoxFragment.MyApplicationInfo first = fragment.frequentApps.get(0);
        sites.performItemClick(null, 0, 0);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebExplorerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(first.dataDir, web.getStringExtra("feedback_url"));
        assertEquals(DrawingActivity.class.getName(),
                tap(sites, fragment.frequentApps, R.string.url_name_lottery).getComponent().getClassName());
    }
}
