package com.talletia.share.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talletia.share.Pairing;
import com.talletia.share.info.LocalInfo;
import com.talletia.share.peer.ShadowTcpClient;
import com.talletia.share.prefs.SharePrefs;
import com.talletia.share.util.AppSession;
import com.talletia.share.util.ResourceIds;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTcpClient.class, instrumentedPackages = "com.talletia.share.service")
public class HistoryActivityTest extends Pairing {
	@Test
	public void acceptingAWaitingFileReceivesItAndChatGoesBothWays() throws Exception {
		SharePrefs.setReceiveMode(false);
		File clip = new File(pairing.get().getCacheDir(), "clip.mp4");
		FileOutputStream out = new FileOutputStream(clip);
		out.write(new byte[30000]);
		out.close();
		peer.offerFile(clip);
		Pairing.awaitRows(1, "direction = ? AND status = ?", "in", "0");

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		ListView list = history.historyList;
		View row = history.adapter.getView(0, null, list);
		View accept = row.findViewById(ResourceIds.getViewId(history, "zas_btn_receive_history_list_receive"));
		assertEquals(View.VISIBLE, ((View) accept.getParent()).getVisibility());
		accept.performClick();
		Pairing.awaitRows(1, "direction = ? AND status = ?", "in", "3");
		assertArrayEquals(Files.readAllBytes(clip.toPath()),
				Files.readAllBytes(new File(LocalInfo.getStoragePath() + "video/clip.mp4").toPath()));

		EditText talk = history.talkText;
		talk.setText("hello");
		history.findViewById(ResourceIds.getViewId(history, "zas_talk_send_history_record_list_activity")).performClick();
		JSONObject line = peer.awaitCommand(1000);
		assertEquals("hello", line.getString("text"));
		assertEquals("", talk.getText().toString());

		peer.talk("hi back");
		Pairing.awaitRows(1, "fileType = ? AND direction = ? AND fileName = ?", "talk", "in", "hi back");
		Pairing.awaitRows(1, "fileType = ? AND direction = ? AND fileName = ?", "talk", "out", "hello");
	}

	@Test
	public void decliningAWaitingFileTellsThePeerNo() throws Exception {
		SharePrefs.setReceiveMode(false);
		File clip = new File(pairing.get().getCacheDir(), "clip.mp4");
		new FileOutputStream(clip).close();
		peer.offerFile(clip);
		Pairing.awaitRows(1, "direction = ? AND status = ?", "in", "0");

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		View row = history.adapter.getView(0, null, history.historyList);
		row.findViewById(ResourceIds.getViewId(history, "zas_btn_cancel_history_list_receive")).performClick();
		assertEquals("no", peer.awaitCommand(101).getString("accept"));
		Pairing.awaitRows(1, "direction = ? AND status = ?", "in", "1");
	}

	/** The answer goes to the peer that offered the file, even when it has left the session since. */
	@Test
	public void decliningAfterThePeerLeftStillAnswersThatPeer() throws Exception {
		SharePrefs.setReceiveMode(false);
		File clip = new File(pairing.get().getCacheDir(), "clip.mp4");
		new FileOutputStream(clip).close();
		peer.offerFile(clip);
		Pairing.awaitRows(1, "direction = ? AND status = ?", "in", "0");
		peer.leave();
		Pairing.await(() -> AppSession.getSessionManager().getNodeList().isEmpty());

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		View row = history.adapter.getView(0, null, history.historyList);
		row.findViewById(ResourceIds.getViewId(history, "zas_btn_cancel_history_list_receive")).performClick();
		assertEquals("no", peer.awaitCommand(101).getString("accept"));
	}

	@Test
	public void tappingAReceivedFolderOpensItsFolder() throws Exception {
		File folder = new File(LocalInfo.getStoragePath() + "folder/trip");
		folder.mkdirs();
		new FileOutputStream(new File(folder, "a.jpg")).close();
		com.talletia.share.info.FileInfo info = new com.talletia.share.info.FileInfo();
		info.setType("folder");
		info.setName("trip");
		info.setPath(folder.getPath());
		info.setSize(42);
		com.talletia.share.loader.HistoryRecordProvider.insertRecord(info, "127.0.0.1", "in", "Peer", 2);
		com.talletia.share.loader.HistoryRecordProvider.updateStatus(42, 3);

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		View row = history.adapter.getView(0, null, history.historyList);
		row.findViewById(ResourceIds.getViewId(history, "zas_history_receive_layout_history_list_receive")).performClick();

		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(FolderOpenActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(folder.getPath(), open.getStringExtra("path"));
	}

	@Test
	public void aRowReusedForADoneFileShowsNoAcceptButtons() throws Exception {
		SharePrefs.setReceiveMode(false);
		for (long id = 51; id <= 52; id++) {
			com.talletia.share.info.FileInfo info = new com.talletia.share.info.FileInfo();
			info.setType("file");
			info.setName("note" + id + ".txt");
			info.setPath(LocalInfo.getStoragePath() + "document/note" + id + ".txt");
			info.setSize(id);
			info.setTime(100);
			com.talletia.share.loader.HistoryRecordProvider.insertRecord(info, "127.0.0.1", "in", "Peer", 2);
		}
		com.talletia.share.loader.HistoryRecordProvider.updateStatus(52, 3);

		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		int buttons = ResourceIds.getViewId(history, "zas_btn_receive_history_list_receive");
		View first = history.adapter.getView(0, null, history.historyList);
		View second = history.adapter.getView(1, null, history.historyList);
		boolean firstWaits = ((View) first.findViewById(buttons).getParent()).getVisibility() == View.VISIBLE;
		View waiting = firstWaits ? first : second;
		assertEquals(View.VISIBLE, ((View) waiting.findViewById(buttons).getParent()).getVisibility());

		View reused = history.adapter.getView(firstWaits ? 1 : 0, waiting, history.historyList);
		assertEquals(View.GONE, ((View) reused.findViewById(buttons).getParent()).getVisibility());
	}
}
