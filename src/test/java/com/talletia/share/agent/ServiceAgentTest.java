package com.talletia.share.agent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talletia.share.Pairing;
import com.talletia.share.info.LocalInfo;
import com.talletia.share.peer.ShadowTcpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTcpClient.class, instrumentedPackages = "com.talletia.share.service")
public class ServiceAgentTest extends Pairing {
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
		Pairing.awaitRows(1, "direction = ? AND status = ?", "in", "3");
		assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(stored.toPath()));
		assertEquals(1, Pairing.historyRows("nickName = ? AND fileName = ? AND filePath = ? AND total_bytes = ?",
				"Peer", "beach.jpg", stored.getPath(), "50000"));

		// a second file of the same name is kept beside the first
		peer.offerFile(sent);
		Pairing.awaitRows(2, "direction = ? AND status = ?", "in", "3");
		assertEquals(50000, new File(LocalInfo.getStoragePath() + "photo/beach_1.jpg").length());
	}
}
