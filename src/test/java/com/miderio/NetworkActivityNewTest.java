package com.miderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.miderio.netscan.NetScanner;
import com.miderio.netscan.device.DeviceData;
import com.miderio.netscan.device.DeviceDatabase;
import com.miderio.netscan.device.DeviceEntry;
import com.miderio.netscan.device.NetUtils;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Runs inside the tests' network namespace (.ci/testnet): the phone is 10.77.0.1 and the LAN holds the test host
 * 10.77.0.2, which the ARP table lists and which answers.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkActivityNewTest {

	private HomeNetServer server;

	@Before
	public void setUp() throws Exception {
		server = new HomeNetServer();
		HomeNetActivity.wirelessAddUrl = server.url();
		Context app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("\"Home\"");
		shadowOf(info).setBSSID("02:00:00:00:00:fe");
		shadowOf(info).setMacAddress("02:00:00:00:00:01");
		shadowOf(info).setInetAddress(InetAddress.getByName("10.77.0.1"));
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x01004d0a;
		dhcp.gateway = 0xfe004d0a; // 10.77.0.254
		dhcp.netmask = 0x00ffffff; // 255.255.255.0
		shadowOf(wifi).setDhcpInfo(dhcp);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void scanFromTheDashboardListsTheLanHostAndStoresIt() throws Exception {
		HomeNetActivity home = HomeNetActivityTest.openDashboard();
		home.findViewById(home.getResources().getIdentifier("rl_scan", "id", "zte.com.wilink")).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(NetworkActivity_new.class.getName(), next.getComponent().getClassName());
		NetworkActivity_new a = Robolectric.buildActivity(NetworkActivity_new.class, next).setup().get();

		long end = System.currentTimeMillis() + 30000;
		boolean started = false;
		while ((!started || NetUtils.scanning) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			// the scan's delayed steps follow the device clock
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			started |= NetUtils.scanning;
		}

		assertEquals("10.77.0.254", ((TextView) a.findViewById(a.getResources().getIdentifier("network_new_myrouter_ip", "id", "zte.com.wilink"))).getText().toString());
		boolean found = false;
		for (DeviceEntry e : DeviceData.getInstance().getListDevices())
			found |= "10.77.0.2".equals(e.getIp()) && NetUtils.onlineText.equals(e.getState());
		assertTrue("test host listed online", found);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("新扫描到"));
		// the scan is stored under the router's MAC
		DeviceDatabase db = NetScanner.getInstance().getDbHelper().open();
		Cursor stored = db.queryByRouterAndMac("02:00:00:00:00:FE", hostMac());
		assertEquals(1, stored.getCount());
		stored.close();
		db.close();
		a.onBackPressed();
	}

	@Test
	public void savedDeviceIsRenamedAndGetsANewIconWithoutWifi() throws Exception {
		HomeNetActivity home = HomeNetActivityTest.openDashboard();
		DeviceDatabase db = NetScanner.getInstance().getDbHelper().open();
		db.insertDevice("02:00:00:00:00:FE", "D6:00:00:00:00:07", "10.77.0.7", NetUtils.unnamedDeviceText, "ZTE", "2026-1-1 8:0",
				"0", "ic_generic", NetUtils.unsetText, NetUtils.onlineText);
		db.close();
		home.getSharedPreferences("HOME_NET_ROUTER", 0).edit().putString(NetUtils.routerMacKey, "02:00:00:00:00:FE").commit();
		// Wi-Fi off: the list shows what was saved for the last router, offline
		((WifiManager) home.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		NetworkActivity_new a = Robolectric.buildActivity(NetworkActivity_new.class).setup().get();
		long end = System.currentTimeMillis() + 10000;
		while (DeviceData.getInstance().getListDevices().isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		DeviceEntry saved = DeviceData.getInstance().getListDevices().get(0);
		assertEquals(NetUtils.offlineText, saved.getState());

		// rename through the child row's dialog
		ExpandableListView list = (ExpandableListView) a.findViewById(id(a, "network_new_list_device"));
		View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		child.findViewById(id(a, "devicename_layout")).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(id(a, "rename_edit"))).setText("Printer");
		rename.findViewById(id(a, "rename_edityes")).performClick();
		waitForBackground();
		// the details dialog shows the saved data
		child.findViewById(id(a, "devicedetail_layout")).performClick();
		TextView mac = (TextView) ShadowDialog.getLatestDialog().findViewById(id(a, "device_MACAddress"));
		assertTrue(mac.getText().toString().endsWith("D6:00:00:00:00:07"));
		// pick the printer icon from the grid
		View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		group.findViewById(id(a, "bandwidthlimitgrouplistdevice_image")).performClick();
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		GridView icons = (GridView) grid.findViewById(id(grid, "gridview"));
		shadowOf(icons).performItemClick(5);
		waitForBackground();

		db = NetScanner.getInstance().getDbHelper().open();
		Cursor row = db.queryByMac("D6:00:00:00:00:07");
		row.moveToFirst();
		assertEquals("Printer", row.getString(4));
		assertEquals("ic_printer", row.getString(8));
		row.close();
		db.close();
	}

	@Test
	public void screenOpensWhileTheConnectionHasNoBssidYet() throws Exception {
		HomeNetActivityTest.openDashboard();
		// associating: Wi-Fi has an address but reports no access point yet
		Context app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("\"Home\"");
		shadowOf(info).setBSSID(null);
		shadowOf(info).setMacAddress("02:00:00:00:00:01");
		shadowOf(info).setInetAddress(InetAddress.getByName("10.77.0.1"));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		NetworkActivity_new a = Robolectric.buildActivity(NetworkActivity_new.class).setup().get();
		// the screen opens with the router it knows, and no scan starts
		assertEquals("00:00:00:00:00:00", ((TextView) a.findViewById(id(a, "network_new_router_MAC"))).getText().toString());
		assertFalse(NetUtils.scanning);
	}

	private static String hostMac() {
		for (DeviceEntry e : DeviceData.getInstance().getListDevices())
			if ("10.77.0.2".equals(e.getIp()))
				return e.getMac();
		return null;
	}

	private static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", "zte.com.wilink");
	}

	private static void waitForBackground() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
