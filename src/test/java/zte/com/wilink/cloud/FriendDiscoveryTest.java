package zte.com.wilink.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.R;
import zte.com.wilink.cloud.service.CloudConfig;
import zte.com.wilink.cloud.util.FriendInfo;
import zte.com.wilink.cloud.util.NetworkUtil;

/** The service's friend lines on UDP 10096, with the test as the other phone. */
@RunWith(RobolectricTestRunner.class)
public class FriendDiscoveryTest {

	@After
	public void close() {
		CloudHost.stop();
	}

	@Test
	public void announcesItselfWhenSharingAndKeepsTheFriendsThatAnswer() throws Exception {
		CloudHost.start();
		CloudConfig.friendList.clear();
		Map<String, String> heard = new HashMap<String, String>();
		try (DatagramSocket other = new DatagramSocket(null)) {
			other.setReuseAddress(true);
			other.bind(new InetSocketAddress(10096));
			other.setSoTimeout(5000);
			// what CloudHandler broadcasts once the share server runs
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent("talletia.com.cn.zcloud.server_action"));
			ShadowLooper.idleMainLooper();
			while (!heard.containsKey("FRIEND_CMD_BR_ENTRY_NEW") || !heard.containsKey("FRIEND_CMD_BR_EXIST_NEW")) {
				DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
				other.receive(packet);
				String line = Uri.decode(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
				heard.put(line.split("&")[0], line);
			}
		}
		String[] entry = heard.get("FRIEND_CMD_BR_ENTRY_NEW").split("&");
		assertEquals(NetworkUtil.getLocalIp(), entry[2]);
		assertEquals("0", entry[3]);
		assertEquals(CloudHost.shared.getAbsolutePath() + "/", entry[4]);
		assertEquals(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath(), entry[5]);

		send("FRIEND_CMD_BR_ENTRY_RSP_NEW&other&127.0.0.1&1&/other/share/&/other/files");
		FriendInfo friend = null;
		for (int i = 0; i < 100 && friend == null; i++) {
			Thread.sleep(50);
			friend = CloudConfig.friendList.isEmpty() ? null : CloudConfig.friendList.get(0);
		}
		assertEquals("127.0.0.1", friend.getIp());
		assertEquals(1, friend.getEncrypted());
		assertEquals("/other/share/", friend.getRemoteDir());
		assertEquals("/other/files", friend.getPackageName());

		send("FRIEND_CMD_BR_EXIT&other&127.0.0.1&1&/other/share/");
		for (int i = 0; i < 100 && !CloudConfig.friendList.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue(CloudConfig.friendList.isEmpty());
	}

	@Test
	public void keepsListingAndHearingFriendsAfterAFriendsFolderIsLeftWhileSharing() throws Exception {
		CloudHost.start();
		CloudConfig.friendList.clear();
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13));
		app.sendBroadcast(new Intent("talletia.com.cn.zcloud.server_action"));
		ShadowLooper.idleMainLooper();
		ActivityController<CloudActivity> home = Robolectric.buildActivity(CloudActivity.class).setup();
		send("FRIEND_CMD_BR_ENTRY_RSP_NEW&other&127.0.0.1&1&/other/share/&/other/files");
		for (int i = 0; i < 100 && CloudConfig.friendList.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(1, CloudConfig.friendList.size());
		ShadowLooper.idleMainLooper();
		home.pause();
		Robolectric.buildActivity(FriendActivity.class).setup().pause();
		// back on the cloud home, the friend still online stays listed beside one who joins since
		home.resume();
		send("FRIEND_CMD_BR_ENTRY_RSP_NEW&third&127.0.0.2&0&/third/share/&/third/files");
		for (int i = 0; i < 100 && CloudConfig.friendList.size() < 2; i++) {
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		ListView friends = (ListView) home.get().findViewById(R.id.friend_list);
		assertEquals(2, friends.getAdapter().getCount());

		send("FRIEND_CMD_BR_EXIT&other&127.0.0.1&1&/other/share/");
		send("FRIEND_CMD_BR_EXIT&third&127.0.0.2&0&/third/share/");
		for (int i = 0; i < 100 && !CloudConfig.friendList.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue(CloudConfig.friendList.isEmpty());
	}

	private static void send(String line) throws Exception {
		byte[] data = Uri.encode(line, "/:?&=.'%").getBytes("UTF-8");
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), 10096));
		}
	}
}
