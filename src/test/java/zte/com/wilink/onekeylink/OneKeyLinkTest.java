package zte.com.wilink.onekeylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import zte.com.wilink.R;
import zte.com.wilink.TestHost;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLinkTest {
	private Application app = RuntimeEnvironment.getApplication();
	private WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	private ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

	private void wifiConnected(boolean connected) {
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}

	/** The one-key window as the launcher shortcut opens it; the host binds the service. */
	private OneKeyLinkWindow openWindow() {
		TestHost.bindLinkZoneService(app);
		Intent shortcut = new Intent();
		shortcut.setSourceBounds(new Rect(20, 300, 80, 360));
		MainStatusFloatActivity activity = Robolectric.buildActivity(MainStatusFloatActivity.class, shortcut).create().get();
		assertTrue(activity.isFinishing());
		Intent show = null; // the last request to the window service: close all, then show
		for (Intent i : shadowOf(app).getAllStartedServices())
			if (i.getComponent() != null && OneKeyLinkWindow.class.getName().equals(i.getComponent().getClassName()))
				show = i;
		return Robolectric.buildService(OneKeyLinkWindow.class, show).create().startCommand(0, 1).get();
	}

	private View windowView() {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews().isEmpty() ? null : wm.getViews().get(0);
	}

	private void waitForStatus(int text) throws InterruptedException {
		String want = app.getString(text);
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (want.equals(((TextView) windowView().findViewById(R.id.linkzone_status)).getText().toString()))
				return;
			Thread.sleep(10);
		}
		assertEquals(want, ((TextView) windowView().findViewById(R.id.linkzone_status)).getText().toString());
	}

	private static ScanResult scanResult(String ssid, String capabilities, int level) {
		ScanResult r = new ScanResult();
		r.SSID = ssid;
		r.BSSID = "00:11:22:33:44:55";
		r.capabilities = capabilities;
		r.level = level;
		r.frequency = 2412;
		return r;
	}

	/** Scan, join the best network (an open public hotspot), show the result, close a second later. */
	@Test
	public void joinsBestNetworkThenCloses() throws Exception {
		wifi.setWifiEnabled(false);
		wifiConnected(false);
		shadowOf(wifi).setScanResults(Arrays.asList(scanResult("Starbucks", "[ESS]", -55),
				scanResult("Home", "[WPA2-PSK-CCMP][ESS]", -40)));
		OneKeyLinkWindow window = openWindow();
		ShadowLooper.idleMainLooper();
		assertTrue(wifi.isWifiEnabled());
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals("\"Starbucks\"", wifi.getConfiguredNetworks().get(0).SSID);

		wifiConnected(true);
		waitForStatus(R.string.wifi_state_connceted);
		assertTrue(window.isWindowOpen(0));
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertFalse(window.isWindowOpen(0));
	}

	/** No network worth joining: failure text, Wi-Fi back off as it was. */
	@Test
	public void nothingToJoinTurnsWifiBackOff() throws Exception {
		wifi.setWifiEnabled(false);
		wifiConnected(false);
		shadowOf(wifi).setScanResults(Arrays.asList(scanResult("Home", "[WPA2-PSK-CCMP][ESS]", -40)));
		openWindow();
		ShadowLooper.idleMainLooper();
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		for (int i = 0; i < 500 && wifi.isWifiEnabled(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(wifi.isWifiEnabled());
		String status = ((TextView) windowView().findViewById(R.id.linkzone_status)).getText().toString();
		assertTrue(status, Arrays.asList(app.getString(R.string.wifi_state_failure_00), app.getString(R.string.wifi_state_failure_01),
				app.getString(R.string.wifi_state_failure_02), app.getString(R.string.wifi_state_failure_03)).contains(status));
	}

	/** The desktop shortcut broadcast carries an intent that the manifest resolves to the one-key activity. */
	@Test
	public void desktopShortcutOpensOneKeyLink() {
		OneKeyLinkHandle.createDesktopShortcut(app);
		Intent add = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
		assertEquals(app.getString(R.string.wifi_single_click_link), add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(MainStatusFloatActivity.class.getName(),
				app.getPackageManager().resolveActivity(shortcut, 0).activityInfo.name);
	}
}
