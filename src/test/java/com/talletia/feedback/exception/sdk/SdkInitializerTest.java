package com.talletia.feedback.exception.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talletia.collector.LocalCollector;
import com.talletia.feedback.exception.sdk.comm.Config.LogType;
import com.talletia.feedback.exception.sdk.comm.Config.ResultCode;
import com.talletia.feedback.exception.sdk.storage.ExceptionDatabase;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

	@Test
	public void storedExceptionIsUploadedAndRemoved() throws Exception {
		LocalCollector collector = new LocalCollector();
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		try {
			// HttpSender fixes its URL when it loads, so the collector is set first.
			SdkConfig.serverUrl = collector.url();
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
			SdkInitializer.init(activity, "wilink");
			assertTrue(Thread.getDefaultUncaughtExceptionHandler() != previous);

			CrashReporter.getInstance().report(new IllegalArgumentException("bad plan"));
			assertEquals(1, new ExceptionDatabase().queryAllIds().size());

			final CountDownLatch done = new CountDownLatch(1);
			final Object[] result = new Object[1];
			SdkInitializer.setUploadCallback(new SendCallback() {
				@Override
				public void onUploadResult(Map<LogType, ResultCode> map) {
					result[0] = map;
					done.countDown();
				}
			});
			assertTrue(done.await(20, TimeUnit.SECONDS));
			assertEquals(ResultCode.OK, ((Map<?, ?>) result[0]).get(LogType.EXCEPTION));
			assertEquals(0, new ExceptionDatabase().queryAllIds().size());

			LocalCollector.Received sent = collector.received().get(0);
			assertEquals("/exception/do?cmd=saveData", sent.path);
			JSONObject exception = new JSONObject(sent.body).getJSONObject("exception");
			assertEquals("wilink", exception.getString("appid"));
			assertEquals("0", exception.getString("type"));
			assertEquals("23", exception.getString("app_version"));
			assertTrue(exception.getString("info").startsWith("[java.lang.IllegalArgumentException: bad plan]"));
			assertTrue(new JSONObject(sent.body).getJSONObject("device").has("os_build"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(previous);
			collector.stop();
		}
	}
}
