package zte.com.wilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneService;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	/** Splash: logo, service started and bound, guide 800 ms after the connection, launchable apps recorded. */
	@Test
	public void firstRunBindsServiceThenOpensGuide() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestHost.bindLinkZoneService(app);
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).create().get();

		assertNotNull(((ImageView) splash.findViewById(R.id.loading_logo_image)).getDrawable());
		boolean started = false;
		for (Intent i : shadowOf(app).getAllStartedServices())
			started |= i.getComponent() != null && LinkZoneService.class.getName().equals(i.getComponent().getClassName());
		assertTrue("service started", started);
		ShadowLooper.idleMainLooper();
		assertTrue(LocationListener.isLocationManagementOn());
		ShadowLooper.idleMainLooper(799, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(HelpTab.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Uri traffic = Uri.parse("content://zte.com.wilink/traffic");
		int rows = 0;
		for (int i = 0; i < 250 && rows == 0; i++) {
			Thread.sleep(20);
			Cursor c = app.getContentResolver().query(traffic, null, null, null, null);
			rows = c.getCount();
			c.close();
		}
		assertTrue("launchable apps recorded", rows > 0);
	}

	/** Once the guide was finished (version 1.1.12 stored), the splash opens the tabs. */
	@Test
	public void knownVersionOpensTabs() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("Planning", Context.MODE_PRIVATE).edit().putString("version", "1.1.12").commit();
		TestHost.bindLinkZoneService(app);
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).create().get();
		ShadowLooper.idleMainLooper();
		ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
		assertEquals(WiLinkTab.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
