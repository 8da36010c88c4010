package zte.com.wilink.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.R;
import zte.com.wilink.cloud.service.CloudConfig;
import zte.com.wilink.cloud.util.FileItem;

/** Share settings, opened from the file-sharing home. */
@RunWith(RobolectricTestRunner.class)
public class CloudSettingActivityTest {
	private CloudSettingActivity settings;
	private SharedPreferences prefs;

	@Before
	public void open() throws Exception {
		CloudHost.start();
		CloudActivity home = Robolectric.buildActivity(CloudActivity.class).setup().get();
		home.findViewById(R.id.settings_button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		settings = Robolectric.buildActivity(CloudSettingActivity.class, intent).setup().get();
		prefs = settings.getSharedPreferences("Planning", 0);
	}

	@After
	public void close() {
		CloudHost.stop();
	}

	@Test
	public void setsTurnsOnAndShowsTheSharePassword() {
		settings.findViewById(R.id.set_password).performClick();
		((EditText) settings.passwordDialog.findViewById(R.id.password)).setText("ab12");
		settings.passwordDialog.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("ab12", prefs.getString("cloud_password", null));
		assertEquals("ab12", Zcloud.getLoginPassword());
		assertEquals("****", ((TextView) settings.findViewById(R.id.password_text)).getText().toString());

		settings.findViewById(R.id.password_switch).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("1", Zcloud.getPasswordStatus());
		assertEquals("1", CloudConfig.passwordStatus);
		settings.findViewById(R.id.show_password).performClick();
		assertEquals("ab12", ((TextView) settings.findViewById(R.id.password_text)).getText().toString());

		settings.findViewById(R.id.password_switch).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("0", Zcloud.getPasswordStatus());
	}

	@Test
	public void picksTheSharedFolder() {
		new File(CloudHost.sdcard, "music").mkdirs();
		prefs.edit().putString("cloud_path", CloudHost.sdcard.getAbsolutePath()).commit();
		settings.findViewById(R.id.path_layout).performClick();
		Intent browse = shadowOf(settings).getNextStartedActivityForResult().intent;
		AndFileManageActivity folders = Robolectric.buildActivity(AndFileManageActivity.class, browse).setup().get();
		ListView list = (ListView) folders.findViewById(R.id.file_list);
		int music = -1;
		for (int i = 0; i < list.getCount(); i++) {
			music = "music".equals(((FileItem) folders.items.get(i)).name) ? i : music;
		}
		list.performItemClick(null, music, 0);
		folders.findViewById(R.id.ok_button).performClick();
		assertTrue(folders.isFinishing());

		Intent result = shadowOf(folders).getResultIntent();
		shadowOf(settings).receiveResult(browse, shadowOf(folders).getResultCode(), result);
		String chosen = new File(CloudHost.sdcard, "music").getAbsolutePath();
		assertEquals(chosen, prefs.getString("cloud_path", null));
		assertEquals(chosen + "/", CloudConfig.sharedDir);
		assertEquals(chosen, ((TextView) settings.findViewById(R.id.path_text)).getText().toString());
	}

	@Test
	public void sharesTheChosenApps() throws Exception {
		CloudHost.installApp("com.game", new File(CloudHost.sdcard, "game.apk"));
		settings.findViewById(R.id.shared_app_layout).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		ChooseSharedAppActivity choose = Robolectric.buildActivity(ChooseSharedAppActivity.class, intent).setup().get();
		File list = new File(CloudConfig.appDir, "app_list.xml");
		list.delete();
		choose.findViewById(R.id.app_manager1_select_all_ib).performClick();
		choose.findViewById(R.id.app_layout1_fl2).performClick();
		assertTrue(CloudHost.waitFor(list, -1));
		Thread.sleep(300);
		String xml = new String(java.nio.file.Files.readAllBytes(list.toPath()), "UTF-8");
		assertTrue(xml, xml.contains("<packName>com.game</packName>"));
		assertTrue(CloudDbUtil.querySelectedNames(settings.getContentResolver()).size() > 0);
	}

	@Test
	public void sharesTheChosenWifiConfigs() throws Exception {
		ConfigBean home = new ConfigBean();
		home.ssid = "\"Home\"";
		home.bssid = "00:11:22:33:44:55";
		home.encrypt = 2;
		home.password = "\"secret99\"";
		ConfigDao.insert(home, settings.getContentResolver());
		settings.findViewById(R.id.shared_config_layout).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		ConfigChooseActivity choose = Robolectric.buildActivity(ConfigChooseActivity.class, intent).setup().get();
		((ListView) choose.findViewById(R.id.config_list)).performItemClick(null, 0, 0);
		choose.findViewById(R.id.ok_button).performClick();

		assertTrue(((ConfigBean) ConfigDao.queryAll(settings.getContentResolver()).get(0)).shared);
		String xml = new String(java.nio.file.Files.readAllBytes(new File(CloudConfig.appDir, "config_list.xml").toPath()), "UTF-8");
		assertTrue(xml, xml.contains("<ssid>\"Home\"</ssid>") && xml.contains("<encrypt>2</encrypt>"));
	}
}
