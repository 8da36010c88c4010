package zte.com.wilink.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.R;
import zte.com.wilink.cloud.service.CloudConfig;
import zte.com.wilink.cloud.util.BrowseItem;

/** A friend's files, apps and Wi-Fi configs, the friend being this device's own share server. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {
	private FriendActivity activity;

	@Before
	public void openFriend() throws Exception {
		CloudHost.start();
		File docs = new File(CloudHost.shared, "docs");
		docs.mkdirs();
		write(new File(docs, "a.txt"), "hello friend");
		write(new File(CloudHost.shared, "b.txt"), "b");
		activity = Robolectric.buildActivity(FriendActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
	}

	@After
	public void close() {
		CloudHost.stop();
	}

	@Test
	public void browsesAFolderAndDownloadsTheCheckedFile() throws Exception {
		ListView files = (ListView) activity.findViewById(R.id.file_list);
		assertEquals("docs", name(files, 0));
		assertEquals("b.txt", name(files, 1));

		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(activity.getString(R.string.return_higher_folder), name(files, 0));
		assertEquals("a.txt", name(files, 1));
		files.performItemClick(files.getAdapter().getView(1, null, files), 1, 0);
		assertTrue(((BrowseItem) files.getAdapter().getItem(1)).isSelected());
		assertTrue(activity.findViewById(R.id.download_button).isEnabled());

		activity.findViewById(R.id.download_button).performClick();
		File downloaded = new File(CloudHost.sdcard, "LinkZone/a.txt");
		assertTrue(CloudHost.waitFor(downloaded, 12));
	}

	@Test
	public void downloadsAnAppTheFriendShares() throws Exception {
		File apk = new File(CloudHost.sdcard, "game.apk");
		write(apk, "apk bytes");
		new File(CloudConfig.appDir).mkdirs();
		write(new File(CloudConfig.appDir, "app_list.xml"), "<apps><app><packName>com.game</packName><appName>Game</appName>"
				+ "<iconPath>" + CloudConfig.appDir + "/com.game.png</iconPath><appPath>" + apk.getAbsolutePath()
				+ "</appPath><appSize>9</appSize></app></apps>");
		activity.findViewById(R.id.btn_app).performClick();
		ShadowLooper.idleMainLooper();
		GridView apps = (GridView) activity.findViewById(R.id.app_gridview);
		assertEquals(1, apps.getAdapter().getCount());

		apps.performItemClick(null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(CloudHost.waitFor(new File(CloudHost.sdcard, "LinkZone/game.apk"), 9));
	}

	@Test
	public void syncsTheFriendsWifiConfigs() throws Exception {
		new File(CloudConfig.appDir).mkdirs();
		write(new File(CloudConfig.appDir, "config_list.xml"), "<configs><config><ssid>\"Home\"</ssid><encrypt>2</encrypt>"
				+ "<password>\"secret99\"</password><eapIdentity></eapIdentity><eapAnonymousIdentity></eapAnonymousIdentity></config></configs>");
		activity.findViewById(R.id.btn_config).performClick();
		ShadowLooper.idleMainLooper();
		ListView configs = (ListView) activity.findViewById(R.id.config_list);
		assertEquals(1, configs.getAdapter().getCount());
		assertTrue(!activity.findViewById(R.id.config_apply_button).isEnabled());

		configs.performItemClick(null, 0, 0);
		activity.findViewById(R.id.config_apply_button).performClick();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		boolean added = false;
		for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
			added |= "\"Home\"".equals(config.SSID) && "\"secret99\"".equals(config.preSharedKey);
		}
		assertTrue(added);
	}

	private static String name(ListView list, int row) {
		return ((BrowseItem) list.getAdapter().getItem(row)).getName();
	}

	static void write(File file, String text) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
		}
	}
}
