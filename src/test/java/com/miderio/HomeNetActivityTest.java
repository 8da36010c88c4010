package com.miderio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;

import org.junit.After;
import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class HomeNetActivityTest {
	private HomeNetServer server;

	@Before
	public void setUp() throws Exception {
		server = new HomeNetServer();
		HomeNetActivity.wirelessAddUrl = server.url();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("\"My Net\"");
		shadowOf(info).setBSSID("02:00:00:00:00:fe");
		shadowOf(info).setMacAddress("02:00:00:00:00:01");
		shadowOf(info).setRssi(-50);
		shadowOf(info).setInetAddress(InetAddress.getByName("10.77.0.1"));
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setConnectionInfo(info);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static TextView text(Activity a, String id) {
		return (TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	@Test
	public void dashboardOpensFromCallHomeNetAndRegistersTheTerminal() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new CallHomeNet().callHomeNet(host, "zte.com.wilink");
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(HomeNetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("zte.com.wilink", host.getSharedPreferences("homenet", 0).getString("package_name", null));

		HomeNetActivity a = Robolectric.buildActivity(HomeNetActivity.class, next).setup().get();
		assertEquals("MyNet", text(a, "tv_router_name").getText().toString());
		assertEquals("强", text(a, "tv_wifi_signal").getText().toString());
		// Wi-Fi is not the active network, so no LAN scan runs: the count shows none online
		assertEquals("有0个终端在线，点击查看详情", text(a, "tv_scan_msg").getText().toString());
		// the terminal is registered with the homenet server with its MAC as the id
		assertEquals("MAC020000000001", server.awaitTerminal(5000));
		assertEquals("1", server.terminals.get("MAC020000000001"));

		// Wi-Fi connects: the rater scans, finds only the connected AP and shows its verdict
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		WifiManager wifi = (WifiManager) a.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("My Net", "02:00:00:00:00:fe", "", -50, 2437)));
		a.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您的网络环境恶劣，强烈建议优化！", text(a, "tv_net_optimization").getText().toString());
	}

	@Test
	public void routerAppOpensWhenInstalledAndTheDownloadPromptOpensItsLink() throws Exception {
		HomeNetActivity a = openDashboard();
		// not installed: the optimization tile opens the local evaluation, whose button offers the download
		a.findViewById(a.getResources().getIdentifier("rl_net_optimization", "id", "zte.com.wilink")).performClick();
		Intent local = shadowOf(a).getNextStartedActivity();
		assertEquals(EvaluateActivity.class.getName(), local.getComponent().getClassName());
		EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, local).setup().get();
		evaluate.findViewById(a.getResources().getIdentifier("evaluate_youhua_ganrao", "id", "zte.com.wilink")).performClick();
		ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("dialog_ok", "id", "zte.com.wilink")).performClick();
		Intent download = shadowOf(evaluate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(AppConfig.downloadUrl, download.getDataString());

		// installed: the scan tile opens the router app's own screen
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.homenetworkkeeper");
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo("com.homenetworkkeeper", "com.homenetworkkeeper.AppStartActivity"));
		a.findViewById(a.getResources().getIdentifier("rl_scan", "id", "zte.com.wilink")).performClick();
		assertEquals("com.homenetworkkeeper.NetworkActivity_new", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optimizationOpensTheRouterAppWhoseVersionHasNoEvaluationScreen() throws Exception {
		HomeNetActivity a = openDashboard();
		// the installed router app has its start screen but no evaluation screen
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.homenetworkkeeper");
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo("com.homenetworkkeeper", "com.homenetworkkeeper.AppStartActivity"));
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setComponent(new ComponentName("com.homenetworkkeeper", "com.homenetworkkeeper.AppStartActivity")),
				resolveInfo("com.homenetworkkeeper", "com.homenetworkkeeper.AppStartActivity"));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		a.findViewById(a.getResources().getIdentifier("rl_net_optimization", "id", "zte.com.wilink")).performClick();
		assertEquals("com.homenetworkkeeper.AppStartActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the dashboard the way the app's speed-test screens do. */
	static HomeNetActivity openDashboard() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new CallHomeNet().callHomeNet(host, "zte.com.wilink");
		return Robolectric.buildActivity(HomeNetActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	private static ResolveInfo resolveInfo(String pkg, String cls) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = cls;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		return info;
	}
}
