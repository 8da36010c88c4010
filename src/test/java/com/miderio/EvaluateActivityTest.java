package com.miderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.miderio.netscan.ScanEntry;
import com.miderio.netscan.ScanResultStore;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EvaluateActivityTest {

	@Test
	public void evaluationRanksTheAccessPointsAroundTheConnectedChannel() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("\"Home\"");
		shadowOf(info).setBSSID("02:00:00:00:00:fe");
		shadowOf(info).setInetAddress(InetAddress.getByName("10.77.0.1"));
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);
		AppConfig.packageName = "zte.com.wilink";
		EvaluateActivity a = Robolectric.buildActivity(EvaluateActivity.class).setup().get();

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(wifi).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Next door", "66:11:22:33:44:55", "", -40, 2442),
				ShadowScanResult.newInstance("Home", "02:00:00:00:00:FE", "", -50, 2437),
				ShadowScanResult.newInstance("Upstairs", "a8:11:22:33:44:66", "", -80, 2437)));
		a.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		// channel 6 first (the stronger one first), then channel 7
		List<ScanEntry> store = ScanResultStore.getInstance().getResults();
		assertEquals(3, store.size());
		assertEquals("02:00:00:00:00:FE", store.get(0).getBssid());
		assertEquals("A8:11:22:33:44:66", store.get(1).getBssid());
		assertEquals(7, store.get(2).getChannel());
		assertEquals(6, a.connectedAp.getChannel());
		// both pages draw the ranked access points
		for (View page : new View[] { a.clearDisturbView, a.randomView }) {
			page.layout(0, 0, 480, 480);
			page.draw(new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888)));
		}

		// the Distribution tab plots them; the connected one is a red point
		a.distributionTab.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream png = new FileOutputStream("target/evaluate-distribution.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		int red = 0;
		for (int x = 0; x < shot.getWidth(); x++) {
			for (int y = 0; y < shot.getHeight(); y++) {
				red += shot.getPixel(x, y) == Color.RED ? 1 : 0;
			}
		}
		assertTrue(red > 0);
	}
}
