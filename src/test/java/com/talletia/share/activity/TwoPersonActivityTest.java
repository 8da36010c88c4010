package com.talletia.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.talletia.share.Pairing;
import com.talletia.share.peer.SharePeer;
import com.talletia.share.peer.ShadowTcpClient;
import com.talletia.share.util.ResourceIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTcpClient.class, instrumentedPackages = "com.talletia.share.service")
public class TwoPersonActivityTest {
	private ActivityController<TwoPersonActivity> controller;
	private TwoPersonActivity screen;
	private WifiManager wifi;

	@Before
	public void setUp() {
		controller = Pairing.openPairingScreen();
		screen = controller.get();
		wifi = (WifiManager) screen.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	private static ScanResult hotspot(String ssid) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		return result;
	}

	private String text(String id) {
		return ((TextView) screen.findViewById(ResourceIds.getViewId(screen, id))).getText().toString();
	}

	private String string(String name) {
		return screen.getString(ResourceIds.getStringId(screen, name));
	}

	@Test
	public void sendListsShareHotspotsJoinsTheChosenOneAndFailsAfter30s() {
		// what a receiving phone of this module broadcasts (WifiApAdmin): Base64 of z_ + nick + avatar
		String bob = Base64.encodeToString("z_Bob3".getBytes(), Base64.DEFAULT);
		String group = Base64.encodeToString("g_Ann1".getBytes(), Base64.DEFAULT);
		Pairing.click(screen, "zas_btn_send_two_person_activity");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wifi.isWifiEnabled());

		// one scan finds them; the rescans that each result starts find nothing more
		shadowOf(wifi).setScanResults(Arrays.asList(hotspot("HomeNet"), hotspot(group), hotspot(bob)));
		screen.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(wifi).setScanResults(Collections.<ScanResult>emptyList());
		shadowOf(Looper.getMainLooper()).idle();

		View first = screen.findViewById(ResourceIds.getViewId(screen, "zas_user01_two_person_activity"));
		assertEquals(View.VISIBLE, first.getVisibility());
		assertEquals("Bob", text("zas_user_name01_two_person_activity"));
		assertEquals(View.GONE, screen.findViewById(ResourceIds.getViewId(screen, "zas_user02_two_person_activity")).getVisibility());

		first.performClick();
		boolean joined = false;
		for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
			joined |= config.SSID.equals("\"" + bob + "\"");
		}
		assertTrue(joined);
		assertEquals(string("zas_guide_connecting"), text("zas_guide_two_person_activity"));

		shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
		assertEquals(string("zas_guide_connect_fail"), text("zas_guide_two_person_activity"));
	}

	@Test
	public void receiveTurnsWifiOffWaitsAndOpensShareScreenWhenPeerComesOnline() throws Exception {
		SharePeer peer = new SharePeer("Peer", 2);
		try {
			Intent share = Pairing.pairAsReceiver(screen, peer);
			assertFalse(wifi.isWifiEnabled());
			assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
			assertEquals(1, share.getIntExtra("ShareMode", 0));
			assertEquals(11, share.getIntExtra("ShareMembership", 0));
			assertEquals(string("zas_guide_connected"), text("zas_guide_two_person_activity"));
		} finally {
			peer.close();
		}
	}
}
