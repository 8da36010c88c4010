package com.talletia.backupwifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.backup.service.LocalRootDaemon;
import com.talletia.backup.utils.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackupWifiActivityTest {
	private LocalRootDaemon daemon;
	private File data;
	private WifiManager wifi;

	@Before
	public void setUp() throws Exception {
		data = new File(Environment.getExternalStorageDirectory(), "Backup/Data");
		File old = new File(data, "20240101_080000");
		new File(old, "wifi").mkdirs();
		write(new File(old, "wifi/wifi.vwifi"), "[{\"ssid\":\"\\\"Home\\\"\",\"key_mgmt\":\"{1}\",\"psk\":\"\\\"secret12\\\"\"},"
				+ "{\"ssid\":\"\\\"Cafe\\\"\",\"key_mgmt\":\"{0}\",\"psk\":null}]");
		write(new File(old, "backup.xml"), "<root><component_list><component name=\"wifi\"><count>2</count>"
				+ "</component></component_list></root>");
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	@After
	public void tearDown() throws Exception {
		if (daemon != null) {
			daemon.stop();
		}
		// the root check sets a process-wide policy that kills the process on any leak; later tests share the process
		StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
	}

	private static void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(condition.call());
	}

	private BackupWifiActivity openWithRoot() throws Exception {
		daemon = new LocalRootDaemon();
		final BackupWifiActivity activity = Robolectric.buildActivity(BackupWifiActivity.class).setup().get();
		waitFor(() -> activity.adapter != null);
		return activity;
	}

	private static View row(BackupWifiActivity activity, int position) {
		ListView list = activity.listView;
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View parent, String id) {
		return ((TextView) parent.findViewById(ResourceUtil.getResID(id))).getText().toString();
	}

	@Test
	public void openListsBackupsOrReportsNoRoot() throws Exception {
		Robolectric.buildActivity(BackupWifiActivity.class).setup();
		// The waiting dialog is replaced by the one the root check posts.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertEquals("This feature needs root access, which this phone does not grant",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		BackupWifiActivity activity = openWithRoot();
		assertEquals(1, activity.listView.getAdapter().getCount());
		View row = row(activity, 0);
		assertEquals("20240101_080000", text(row, "R.id.backupwifi_listItemInfoViewName"));
		assertEquals("2 Wi-Fi networks", text(row, "R.id.backupwifi_listItemInfoViewNum"));
	}

	@Test
	public void backupWritesSavedNetworksIntoNewFolder() throws Exception {
		for (String ssid : new String[] { "\"Office\"", "\"Lab\"", "\"Guest\"" }) {
			WifiConfiguration config = new WifiConfiguration();
			config.SSID = ssid;
			wifi.addNetwork(config);
		}
		final BackupWifiActivity activity = openWithRoot();
		activity.findViewById(ResourceUtil.getResID("R.id.backupwifi_NewLayout")).performClick();
		waitFor(() -> "Backup finished".equals(text(activity.getWindow().getDecorView(), "R.id.backupwifi_NewText")));

		assertEquals(2, activity.listView.getAdapter().getCount());
		String name = text(row(activity, 0), "R.id.backupwifi_listItemInfoViewName");
		assertEquals("3 Wi-Fi networks", text(row(activity, 0), "R.id.backupwifi_listItemInfoViewNum"));
		assertTrue(new File(data, name + "/wifi/wifi.vwifi").isFile());
		assertTrue(new File(data, name + "/backup.xml").isFile());
	}

	@Test
	public void restoreAddsTheNetworksBackWithProgress() throws Exception {
		final BackupWifiActivity activity = openWithRoot();
		row(activity, 0).findViewById(ResourceUtil.getResID("R.id.backupwifi_listItemInfoRestore")).performClick();
		waitFor(() -> "Restore finished".equals(text(row(activity, 0), "R.id.backupwifi_stateText")));

		assertEquals("100%", text(row(activity, 0), "R.id.backupwifi_percentText"));
		assertEquals(2, wifi.getConfiguredNetworks().size());
		WifiConfiguration home = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"Home\"", home.SSID);
		assertTrue(home.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
		assertFalse(activity.findViewById(ResourceUtil.getResID("R.id.backupwifi_NewLayout")).isClickable());
	}

	@Test
	public void longPressDeletesTheBackup() throws Exception {
		BackupWifiActivity activity = openWithRoot();
		ListView list = activity.listView;
		list.getOnItemLongClickListener().onItemLongClick(list, row(activity, 0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(0, list.getAdapter().getCount());
		assertFalse(new File(data, "20240101_080000").exists());
	}
}
