package zte.com.wilink.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.R;
import zte.com.wilink.cloud.service.CloudConfig;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.db.PlanProvider;

/** The transfer history, opened from the file-sharing home. */
@RunWith(RobolectricTestRunner.class)
public class CloudHistoryActivityTest {
	private CloudActivity home;

	@Before
	public void start() throws Exception {
		CloudHost.start();
		home = Robolectric.buildActivity(CloudActivity.class).setup().get();
	}

	@After
	public void close() {
		CloudHost.stop();
	}

	private CloudHistoryActivity openHistory() {
		home.findViewById(R.id.history_button).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		CloudHistoryActivity history = Robolectric.buildActivity(CloudHistoryActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return history;
	}

	@Test
	public void listsBothSidesOfATransferAndOpensTheDownload() throws Exception {
		FriendActivityTest.write(new File(CloudHost.shared, "b.txt"), "bb");
		FriendActivity friend = Robolectric.buildActivity(FriendActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView files = (ListView) friend.findViewById(R.id.file_list);
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		friend.findViewById(R.id.download_button).performClick();
		File downloaded = new File(CloudHost.sdcard, "LinkZone/b.txt");
		assertTrue(CloudHost.waitFor(downloaded, 2));
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();

		CloudHistoryActivity history = openHistory();
		ListView list = (ListView) history.findViewById(R.id.history_list);
		assertEquals(2, list.getAdapter().getCount());
		FileInfo received = null;
		for (FileInfo info : history.historyItems) {
			received = info.getActionType() == 1 ? info : received;
		}
		assertEquals(2, received.getState());
		assertEquals(0, received.getErrorCode());
		View row = list.getAdapter().getView(history.historyItems.indexOf(received), null, list);
		assertEquals("Download complete", ((TextView) row.findViewById(R.id.left_file_status)).getText().toString());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.time_layout).getVisibility());
		// finished rows stay readable on the light list
		float panel = Color.luminance(history.getResources().getColor(R.color.cloud_panel));
		View sent = list.getAdapter().getView(1 - history.historyItems.indexOf(received), null, list);
		for (TextView text : new TextView[] { row.findViewById(R.id.left_file_name), row.findViewById(R.id.left_file_size),
				row.findViewById(R.id.left_file_status), sent.findViewById(R.id.right_tip) }) {
			assertTrue(panel - Color.luminance(text.getCurrentTextColor()) > 0.5f);
		}

		list.performItemClick(row, history.historyItems.indexOf(received), 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(history.getString(R.string.open), ((TextView) dialog.findViewById(R.id.item1)).getText().toString());
		dialog.findViewById(R.id.item1).performClick();
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(downloaded.getAbsolutePath(), open.getData().getPath());
	}

	@Test
	public void retriesAFailedUploadAndDeletesARow() throws Exception {
		File notes = new File(CloudHost.sdcard, "notes.txt");
		FriendActivityTest.write(notes, "my notes");
		FileInfo failed = new FileInfo();
		failed.setId(1);
		failed.setFilePath(notes.getAbsolutePath());
		failed.setFileName("notes.txt");
		failed.setIpStr("127.0.0.1");
		failed.setReceiver("peer");
		failed.setActionType(0);
		failed.setState(2);
		failed.setFinished(true);
		failed.setErrorCode(1);
		failed.setUpdateTime(System.currentTimeMillis());
		HistoryDao.insertHistory(failed, home.getContentResolver());

		CloudHistoryActivity history = openHistory();
		ListView list = (ListView) history.findViewById(R.id.history_list);
		assertEquals("To peer", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.right_tip)).getText().toString());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(history.getString(R.string.re_upload), ((TextView) dialog.findViewById(R.id.item1)).getText().toString());
		dialog.findViewById(R.id.item1).performClick();
		assertTrue(CloudHost.waitFor(new File(CloudHost.shared, "notes.txt"), 8));
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(2, history.historyItems.size());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.item2).performClick();
		assertEquals(1, history.historyItems.size());
		assertEquals(1, HistoryDao.getHistoryList(home.getContentResolver()).size());
	}

	@Test
	public void aTransferEndingWhileItsStartIsHandledStaysFinished() {
		FileInfo late = new FileInfo();
		late.setId(2);
		late.setFilePath(new File(CloudHost.sdcard, "LinkZone/late.txt").getAbsolutePath());
		late.setFileName("late.txt");
		late.setActionType(1);
		late.setUpdateTime(System.currentTimeMillis());
		HistoryDao.insertHistory(late, home.getContentResolver());
		// the transfer thread ends the row just before the start's handler writes it
		boolean[] ended = { false };
		ContentProviderController.of(new PlanProvider() {
			@Override
			public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
				if (!ended[0]) {
					ended[0] = true;
					CloudConfig.onDownloadFinished(late, home);
				}
				return super.update(url, values, where, whereArgs);
			}
		}).create("zte.com.wilink");
		home.sendBroadcast(new Intent("talletia.com.cn.zcloud.history.start").putExtra("DB_ID", 2L));
		ShadowLooper.idleMainLooper();

		FileInfo row = openHistory().historyItems.get(0);
		assertTrue(row.isFinished());
		assertEquals(2, row.getState());
	}

	@Test
	public void servingAFileAgainFinishesItsNewRow() throws Exception {
		File photo = new File(CloudHost.shared, "holiday.jpg");
		FriendActivityTest.write(photo, "jpg");
		for (int i = 0; i < 2; i++) {
			// a friend downloads the photo from this phone's share server
			try (InputStream in = new URL("http://127.0.0.1:8089" + photo.getAbsolutePath()).openStream()) {
				while (in.read() != -1) {
				}
			}
			Thread.sleep(300);
			ShadowLooper.idleMainLooper();
		}
		CloudHistoryActivity history = openHistory();
		assertEquals(2, history.historyItems.size());
		for (FileInfo info : history.historyItems) {
			assertEquals(2, info.getState());
		}
	}
}
