package com.talletia.statistics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.talletia.collector.LocalCollector;
import com.talletia.statistics.sdk.comm.UploadMode;
import com.talletia.statistics.sdk.payload.ExceptionPayload;
import com.talletia.statistics.sdk.payload.LaunchCounter;
import com.talletia.statistics.sdk.payload.PayloadSender;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsSdkTest {
	private LocalCollector collector;
	private Application app;

	@Before
	public void setUp() throws Exception {
		collector = new LocalCollector();
		com.talletia.statistics.sdk.comm.Config.serverUrl = collector.url();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		Config.initialized = false;
		// LinkZoneService's StatisticsThread, run by earlier tests in this JVM, leaves crash
		// reporting on and LaunchCounter holding that test's Application.
		StatisticsSdk.setDebugEnabled(false);
		Field launchContext = LaunchCounter.class.getDeclaredField("appContext");
		launchContext.setAccessible(true);
		launchContext.set(null, null);
		// As LinkZoneService's StatisticsThread does.
		StatisticsSdk.init(app, UploadMode.ONLYBYSELF);
	}

	@After
	public void tearDown() {
		collector.stop();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("STATISTICS", Context.MODE_PRIVATE);
	}

	private String payloadKey(String type) {
		for (String key : prefs().getAll().keySet()) {
			if (key.startsWith("payload-" + type)) {
				return key;
			}
		}
		return null;
	}

	private void waitForSender() throws InterruptedException {
		for (int i = 0; i < 100 && (collector.received().isEmpty() || payloadKey("") != null); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(100);
	}

	@Test
	public void startSessionQueuesLaunchWithCount() throws Exception {
		StatisticsSdk.startSession(app);
		String key = payloadKey("launch-");
		JSONObject launch = new JSONObject(prefs().getString(key, null));
		assertEquals("launch", launch.getString("type"));
		assertEquals("1", launch.getString("count"));
		assertEquals("23", launch.getString("app_version"));
		// A second start within cacheTimeout is not counted.
		StatisticsSdk.startSession(app);
		assertEquals(1, prefs().getAll().keySet().stream().filter(k -> k.startsWith("payload-")).count());
	}

	@Test
	public void flushPostsQueuedPayloadsAndDropsThemOnSuccessOnly() throws Exception {
		collector.status = 404;
		PayloadSender.getInstance().enqueue(new ExceptionPayload("1", "boom"));
		StatisticsSdk.flushEvents();
		waitForSender();
		assertEquals(1, collector.received().size());
		assertTrue("404 keeps the payload", payloadKey("exception-") != null);

		collector.status = 200;
		PayloadSender.getInstance().resetQueue();
		StatisticsSdk.flushEvents();
		waitForSender();
		assertEquals(2, collector.received().size());
		LocalCollector.Received sent = collector.received().get(1);
		assertEquals("POST", sent.method);
		JSONObject json = new JSONObject(sent.body);
		assertEquals("boom", json.getJSONObject("record").getJSONObject("exception").getString("info"));
		assertEquals(null, payloadKey("exception-"));
	}

	@Test
	public void uncaughtExceptionIsStoredThenHandedOn() throws Exception {
		final Throwable[] handedOn = new Throwable[1];
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		try {
			StatisticsSdk.setDebugEnabled(true);
			RuntimeException crash = new IllegalStateException("broken");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(crash, handedOn[0]);
			String info = new JSONObject(prefs().getString(payloadKey("exception-"), null))
					.getJSONObject("record").getJSONObject("exception").getString("info");
			assertTrue(info, info.startsWith("[java.lang.IllegalStateException: broken]:StatisticsSdkTest.java["));
		} finally {
			StatisticsSdk.setDebugEnabled(false);
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
		assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}
}
