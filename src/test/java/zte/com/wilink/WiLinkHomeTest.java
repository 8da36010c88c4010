package zte.com.wilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import zte.com.wilink.wifi.WifiSettingActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class WiLinkHomeTest {

	private static String text(WiLink home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** Home page of the tabs: first-run setup, Wi-Fi state and switch, location switch, panel taps. */
	@Test
	public void panelsShowStateAndSwitch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestHost.bindLinkZoneService(app);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Office");
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf(wifi).setConnectionInfo(info);

		WiLinkTab tab = Robolectric.buildActivity(WiLinkTab.class).setup().get();
		ShadowLooper.idleMainLooper();
		WiLink home = (WiLink) tab.activityManager.getActivity("WiLink");
		assertEquals("1.1.12", app.getSharedPreferences("Planning", Context.MODE_PRIVATE).getString("version", null));
		assertEquals(app.getString(R.string.open_wifi_on_location) + "(0)", text(home, R.id.location_name));

		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, true);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
		ShadowLooper.idleMainLooper();
		assertTrue(text(home, R.id.wifi_ssid).contains("Office"));
		assertEquals("Connected 192.168.1.23", text(home, R.id.wifi_state));

		boolean locationsOn = home.serviceManager.getSharedBoolean("locations_management_on", true);
		home.findViewById(R.id.location_button).performClick();
		assertEquals(!locationsOn, home.serviceManager.getSharedBoolean("locations_management_on", true));

		home.findViewById(R.id.wifi_setting_button).performClick();
		assertFalse(wifi.isWifiEnabled());

		home.findViewById(R.id.wifi_view).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(WifiSettingActivity.class.getName(), next.getComponent().getClassName());
	}
}
