package com.talletia.share.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talletia.share.Pairing;
import com.talletia.share.activity.TwoPersonActivity;
import com.talletia.share.info.LocalInfo;
import com.talletia.share.peer.ShadowTcpClient;
import com.talletia.share.peer.SharePeer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTcpClient.class, instrumentedPackages = "com.talletia.share.service")
public class ServiceAgentTest {
	private ActivityController<TwoPersonActivity> pairing;
	private SharePeer peer;

	@Before
	public void setUp() throws Exception {
		pairing = Pairing.openPairingScreen();
		peer = new SharePeer("Peer", 2);
		Pairing.pairAsReceiver(pairing.get(), peer);
	}

	@After
	public void tearDown() {
		peer.close();
		pairing.destroy();
	}

	private static File file(String name, int size) throws Exception {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			data[i] = (byte) (i * 31);
		}
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	@Test
	public void fileFromPeerArrivesInItsTypeFolderWithItsHistoryRow() throws Exception {
		File sent = file("beach.jpg", 50000);
		peer.offerFile(sent);
		final File stored = new File(LocalInfo.getStoragePath() + "photo/beach.jpg");
		Pairing.await(new Callable<Boolean>() {
			public Boolean call() {
				return Pairing.historyRows("direction = ? AND status = ?", "in", "3") == 1;
			}
		});
		assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(stored.toPath()));
		assertEquals(1, Pairing.historyRows("nickName = ? AND fileName = ? AND filePath = ? AND total_bytes = ?",
				"Peer", "beach.jpg", stored.getPath(), "50000"));

		// a second file of the same name is kept beside the first
		peer.offerFile(sent);
		Pairing.await(new Callable<Boolean>() {
			public Boolean call() {
				return Pairing.historyRows("direction = ? AND status = ?", "in", "3") == 2;
			}
		});
		assertEquals(50000, new File(LocalInfo.getStoragePath() + "photo/beach_1.jpg").length());
	}
}
