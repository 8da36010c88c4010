package zte.com.wilink.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import zte.com.wilink.R;
import zte.com.wilink.WiLink;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.NetworkUtil;

@RunWith(RobolectricTestRunner.class)
public class CloudActivityTest {
	private File shared;

	@Before
	public void onWifi() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shared = new File(app.getFilesDir(), "shared");
		shared.mkdirs();
		new File(shared, "photo.jpg").createNewFile();
		CloudUtil.friends.clear();
		stopServer();
	}

	@After
	public void stopServer() {
		Zcloud.stopServer();
		Zcloud.setPasswordStatus("0");
		WiLink.cloudServerStarted = false;
	}

	@Test
	public void switchStartsTheServerAndShowsItsUrl() throws Exception {
		WiLink wilink = Robolectric.buildActivity(WiLink.class).setup().get();
		wilink.findViewById(R.id.cloud_view).performClick();
		Intent open = shadowOf(wilink).getNextStartedActivity();
		CloudActivity activity = Robolectric.buildActivity(CloudActivity.class, open).setup().get();
		Zcloud.setPath(shared.getAbsolutePath() + "/");
		activity.findViewById(R.id.share_switch_button).performClick();
		ShadowLooper.idleMainLooper();

		assertTrue(WiLink.cloudServerStarted);
		String url = "http://" + NetworkUtil.getLocalIp() + ":8089";
		assertEquals(url, ((TextView) activity.findViewById(R.id.cloud_ip)).getText().toString());
		activity.findViewById(R.id.qr_image).performClick();
		android.app.Dialog qr = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals(url, ((TextView) qr.findViewById(R.id.url)).getText().toString());
		try (InputStream in = new URL(url + "/goform/getxmlbydirect?goformId=1&rootDir=1").openStream()) {
			assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("<Name>photo.jpg</Name>"));
		}

		activity.findViewById(R.id.share_switch_button).performClick();
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(WiLink.cloudServerStarted);
	}

	@Test
	public void encryptedFriendOpensOnlyWithItsSharePassword() {
		Zcloud.setLoginPassword("ab12");
		Zcloud.setPasswordStatus("1");
		CloudActivity activity = Robolectric.buildActivity(CloudActivity.class).setup().get();
		activity.findViewById(R.id.share_switch_button).performClick();
		Intent add = new Intent("zte.com.linkzone.friend.add").putExtra("ip", "127.0.0.1")
				.putExtra("name", "peer").putExtra("isEncypted", 1);
		activity.sendBroadcast(add);
		ShadowLooper.idleMainLooper();
		ListView friends = (ListView) activity.findViewById(R.id.friend_list);
		assertEquals(1, friends.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.no_friend).getVisibility());

		View row = friends.getAdapter().getView(0, null, friends);
		friends.performItemClick(row, 0, 0);
		EditText password = (EditText) activity.passwordDialog.findViewById(R.id.password);
		password.setText("zz99");
		activity.passwordDialog.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.wrong_password_please_enter_again),
				((TextView) activity.passwordDialog.findViewById(R.id.hint)).getText().toString());

		// a six-character entry keeps the four characters a password has
		password.setText("ab12cd");
		assertEquals("ab12", password.getText().toString());
		activity.passwordDialog.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(FriendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("127.0.0.1", CloudUtil.localIp);
	}
}
