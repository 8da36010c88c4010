package com.talletia.share.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talletia.share.Pairing;
import com.talletia.share.dialog.ExitDialog;
import com.talletia.share.peer.EmptyMediaStore;
import com.talletia.share.peer.ShadowTcpClient;
import com.talletia.share.peer.SharePeer;
import com.talletia.share.util.ResourceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.talletia.share.info.DeviceInfo;
import com.talletia.share.info.FileInfo;
import com.talletia.share.transfer.FileSender;
import com.talletia.share.transfer.SendCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTcpClient.class, instrumentedPackages = "com.talletia.share.service")
public class ShareActivityTest extends Pairing {
	private ShareActivity share;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(EmptyMediaStore.class, "media");
		share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
	}

	private View view(String id) {
		return share.findViewById(ResourceIds.getViewId(share, id));
	}

	@Test
	public void tappingAFileSendsItToTheLinkedPeer() throws Exception {
		assertEquals("Peer", ((TextView) view("zas_user_name1_share_activity")).getText().toString());
		File dir = new File(share.getCacheDir(), "songs");
		dir.mkdirs();
		byte[] data = "la la la".getBytes("UTF-8");
		FileOutputStream out = new FileOutputStream(new File(dir, "song.mp3"));
		out.write(data);
		out.close();

		share.currentPath = dir.getPath();
		((RadioGroup) view("zas_tab_part_share_activity")).check(ResourceIds.getViewId(share, "zas_tab_file_share_activity"));
		ListView files = (ListView) view("zas_main_listview_file_share_activity");
		files.performItemClick(share.fileAdapter.getView(0, null, files), 0, 0);

		SharePeer.ReceivedFile received = peer.awaitFile();
		assertEquals("song.mp3", received.info.getString("filename"));
		assertArrayEquals(data, received.data);
		Pairing.awaitRows(1, "direction = ? AND status = ? AND fileName = ?", "out", "3", "song.mp3");
	}

	@Test
	public void peerLeavingEmptiesTheShareScreen() throws Exception {
		peer.leave();
		Pairing.await(new Callable<Boolean>() {
			public Boolean call() {
				return view("zas_guide_no_member_share_activity").getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, view("zas_user01_share_activity").getVisibility());
	}

	@Test
	public void masterLongPressesAPeerAndRemovesIt() throws Exception {
		view("zas_user01_share_activity").performLongClick();
		View delete = view("zas_delete1_share_activity");
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertNotNull(peer.awaitCommand(2000));
	}

	@Test
	public void backWithALinkedPeerAsksFirstThenLeaves() throws Exception {
		share.onBackPressed();
		ShadowActivity.IntentForResult ask = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(ExitDialog.class.getName(), ask.intent.getComponent().getClassName());

		ExitDialog dialog = Robolectric.buildActivity(ExitDialog.class, ask.intent).setup().get();
		TextView content = (TextView) dialog.findViewById(ResourceIds.getViewId(dialog, "zas_content_popup_window_common"));
		assertTrue(content.getText().toString().contains("Peer"));
		dialog.findViewById(ResourceIds.getViewId(dialog, "zas_btn_yes_popup_window_common")).performClick();
		assertEquals(100, shadowOf(dialog).getResultCode());

		shadowOf(share).receiveResult(ask.intent, 100, null);
		assertNotNull(peer.awaitCommand(3));
		assertTrue(share.isFinishing());
	}

	@Test
	public void openingTheFileTabAgainWithTheFolderHelpShownKeepsTheScreen() throws Exception {
		File dir = new File(share.getCacheDir(), "albums");
		new File(dir, "summer").mkdirs();
		share.currentPath = dir.getPath();
		RadioGroup tabs = (RadioGroup) view("zas_tab_part_share_activity");
		tabs.check(ResourceIds.getViewId(share, "zas_tab_file_share_activity"));
		assertEquals(View.VISIBLE, view("zas_help_send_folder").getVisibility());

		tabs.check(ResourceIds.getViewId(share, "zas_tab_music_share_activity"));
		tabs.check(ResourceIds.getViewId(share, "zas_tab_file_share_activity"));
		assertEquals(View.VISIBLE, view("zas_help_send_folder").getVisibility());
	}

	/** A send the peer cuts off is reported as failed, and not as done as well. */
	@Test
	public void aSendThePeerCutsOffIsReportedOnlyAsFailed() throws Exception {
		final ServerSocket cutter = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		int dataPort = ShadowTcpClient.dataPort;
		ShadowTcpClient.dataPort = cutter.getLocalPort();
		new Thread(() -> {
			try {
				cutter.accept().close();
			} catch (IOException e) {
				// closed
			}
		}).start();
		File big = new File(share.getCacheDir(), "big.bin");
		FileOutputStream out = new FileOutputStream(big);
		out.write(new byte[4 << 20]);
		out.close();
		FileInfo info = new FileInfo();
		info.setPath(big.getPath());
		info.setName(big.getName());
		info.setTime(big.length());
		DeviceInfo device = new DeviceInfo();
		device.setIp("127.0.0.1");
		final List<Integer> results = Collections.synchronizedList(new ArrayList<Integer>());
		FileSender sender = new FileSender();
		sender.setListener(new SendCallback() {
			public void onSendResult(FileInfo file, int result) {
				results.add(result);
			}

			public void onSendProgress(FileInfo file, long progress) {
			}
		});
		try {
			sender.sendFile(device, info);
			Pairing.await(() -> !results.isEmpty());
			Thread.sleep(300);
			assertEquals(Collections.singletonList(FileSender.RESULT_IO_ERROR), results);
		} finally {
			ShadowTcpClient.dataPort = dataPort;
			cutter.close();
		}
	}
}
