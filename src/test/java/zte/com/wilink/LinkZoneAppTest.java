package zte.com.wilink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LinkZoneAppTest {

	/** A push message's path extras are stored; each http path is downloaded and replaced by the local file name. */
	@Test
	public void pushedLinkPathsAreDownloaded() throws Exception {
		LinkZoneApp app = (LinkZoneApp) RuntimeEnvironment.getApplication();
		assertSame(app, LinkZoneApp.getInstance());
		UpdateServer server = new UpdateServer();
		try {
			server.publish("/icon.png", new byte[] { 7, 8, 9 });
			com.umeng.message.a.a_2 message = new com.umeng.message.a.a_2();
			message.y.put("path0", server.url("/icon.png"));
			message.y.put("path1", "icon-without-host.png");
			new PushMessageHandler(app).c(app, message);
			ShadowLooper.idleMainLooper();

			SharedPreferences prefs = app.getSharedPreferences("linkInfo_pref", Context.MODE_PRIVATE);
			for (int i = 0; i < 500 && !"linkicon0.png".equals(prefs.getString("path0", null)); i++)
				Thread.sleep(20);
			assertEquals("linkicon0.png", prefs.getString("path0", null));
			assertEquals("icon-without-host.png", prefs.getString("path1", null));
			InputStream in = app.openFileInput("linkicon0.png");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;)
				bytes.write(b);
			in.close();
			assertArrayEquals(new byte[] { 7, 8, 9 }, bytes.toByteArray());
		} finally {
			server.stop();
		}
	}
}
