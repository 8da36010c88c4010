package zte.com.wilink.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.FileItem;

/** Uploads from this device to the friend, the friend being this device's own share server. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	private FriendActivity friend;

	@Before
	public void openFriend() throws Exception {
		CloudHost.start();
		friend = Robolectric.buildActivity(FriendActivity.class).setup().get();
	}

	@After
	public void close() {
		CloudHost.stop();
	}

	@Test
	public void uploadsAChosenFile() throws Exception {
		FriendActivityTest.write(new File(CloudHost.sdcard, "notes.txt"), "my notes");
		friend.findViewById(R.id.upload_button).performClick();
		Intent intent = shadowOf(friend).getNextStartedActivity();
		assertEquals(UploadFileActivity.class.getName(), intent.getComponent().getClassName());
		// the user browses from /mnt to the card
		Bundle bundle = intent.getBundleExtra("UploadFile_BundleExtra");
		bundle.putString("PATH", CloudHost.sdcard.getAbsolutePath());
		UploadFileActivity upload = Robolectric.buildActivity(UploadFileActivity.class, intent).setup().get();

		ListView files = (ListView) upload.findViewById(R.id.file_list);
		int row = -1;
		for (int i = 0; i < upload.fileItems.size(); i++) {
			row = "notes.txt".equals(((FileItem) upload.fileItems.get(i)).name) ? i : row;
		}
		files.performItemClick(null, row, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
		assertTrue(CloudHost.waitFor(new File(CloudHost.shared, "notes.txt"), 8));
	}

	@Test
	public void uploadsAnInstalledApp() throws Exception {
		File apk = new File(CloudHost.sdcard, "game-1.apk");
		FriendActivityTest.write(apk, "apk bytes");
		CloudHost.installApp("com.game", apk);

		friend.findViewById(R.id.app_upload_button).performClick();
		Intent intent = shadowOf(friend).getNextStartedActivity();
		UploadAppActivity upload = Robolectric.buildActivity(UploadAppActivity.class, intent).setup().get();
		GridView apps = (GridView) upload.findViewById(R.id.app_list);
		int row = -1;
		for (int i = 0; i < upload.appList.size(); i++) {
			row = "com.game".equals(((ResolveInfo) upload.appList.get(i)).activityInfo.packageName) ? i : row;
		}
		apps.performItemClick(null, row, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
		assertTrue(CloudHost.waitFor(new File(CloudHost.shared, "game-1.apk"), 9));
	}
}
