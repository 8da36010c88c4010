package zte.com.wilink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WiLinkSettingsTest {
	private UpdateServer server;
	private WiLinkSettings settings;

	@Before
	public void setUp() throws Exception {
		server = new UpdateServer();
		WiLinkSettings.updateServerUrl = server.url("/appupgrade/update?version=");
		settings = Robolectric.buildActivity(WiLinkSettings.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until a dialog other than skip is showing. */
	private static Dialog waitForDialog(Dialog skip) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d != skip && d.isShowing())
				return d;
			Thread.sleep(20);
		}
		return null;
	}

	/** Newer version on the server: dialog 1, OK downloads the APK and asks to install it, if it is this package. */
	@Test
	public void updateDownloadsAndInstalls() throws Exception {
		byte[] apk = { 'P', 'K', 3, 4 };
		server.release(24, "/LinkZone.apk", apk);
		File target = new File(Environment.getExternalStorageDirectory(), "LinkZone.apk");
		PackageInfo archive = new PackageInfo();
		archive.packageName = settings.getPackageName();
		shadowOf(settings.getPackageManager()).setPackageArchiveInfo(target.getAbsolutePath(), archive);
		settings.findViewById(R.id.link_zone_update_layout).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		Dialog update = waitForDialog(progress);
		assertNotNull(update);
		assertEquals("version=LinkZone_GENERIC_GENERIC_GENERIC_23", server.versionRequests.get(0));
		assertEquals(server.url("/LinkZone.apk"), settings.serverUrl);

		update.findViewById(R.id.btn_ok).performClick();
		Intent install = null;
		for (int i = 0; i < 500 && install == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			install = shadowOf(settings).getNextStartedActivity();
		}
		assertNotNull(install);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		// an archive of another package is not offered for install
		PackageInfo stranger = new PackageInfo();
		stranger.packageName = "org.example.other";
		shadowOf(settings.getPackageManager()).setPackageArchiveInfo(target.getAbsolutePath(), stranger);
		settings.installApk();
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	/** Same version on the server: dialog 2 says there is no update. */
	@Test
	public void sameVersionShowsNoUpdate() throws Exception {
		server.release(23, "/LinkZone.apk", new byte[] { 1 });
		settings.findViewById(R.id.link_zone_update_layout).performClick();
		Dialog noUpdate = waitForDialog(ShadowDialog.getLatestDialog());
		assertNotNull(noUpdate);
		String summary = ((TextView) noUpdate.findViewById(R.id.summry)).getText().toString();
		assertEquals(true, summary.contains(settings.getString(R.string.link_zone_not_update)));
	}

	/** Every row the screen shows does something when tapped. */
	@Test
	public void shownRowsAllRespond() {
		ViewGroup rows = (ViewGroup) settings.findViewById(R.id.back_layout).getParent();
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i).getVisibility() == View.VISIBLE)
				assertTrue(settings.getResources().getResourceEntryName(rows.getChildAt(i).getId()),
						rows.getChildAt(i).hasOnClickListeners());
	}
}
