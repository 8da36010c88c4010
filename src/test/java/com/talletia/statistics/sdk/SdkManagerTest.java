package com.talletia.statistics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.talletia.collector.LocalCollector;
import com.talletia.statistics.sdk.network.ServerConfig;
import com.talletia.statistics.sdk.network.ServerConfig.EventType;
import com.talletia.statistics.sdk.network.ServerConfig.ResultCode;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import zte.com.wilink.service.LinkZoneService;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
	private static LocalCollector collector;

	private static Map<EventType, ResultCode> uploadOnce() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		final Object[] result = new Object[1];
		SdkManager.setListener(new ResultCallback() {
			@Override
			public void onResult(Map<EventType, ResultCode> map) {
				result[0] = map;
				done.countDown();
			}
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
		@SuppressWarnings("unchecked")
		Map<EventType, ResultCode> map = (Map<EventType, ResultCode>) result[0];
		return map;
	}

	private static Map<EventType, ResultCode> upload() throws InterruptedException {
		Map<EventType, ResultCode> map = uploadOnce();
		// A run hands its result over before it ends, so a call right after it may be answered
		// BUSY: ask again, as a caller would.
		for (int i = 0; i < 40 && map.get(EventType.DEVICE) == ResultCode.BUSY; i++) {
			Thread.sleep(50);
			map = uploadOnce();
		}
		return map;
	}

	@BeforeClass
	public static void startCollector() throws Exception {
		collector = new LocalCollector();
		// The collector URL is read when JsonUploader loads, so it is set before init, once for all cases.
		ServerConfig.baseUrl = collector.url();
	}

	@AfterClass
	public static void stopCollector() {
		collector.stop();
	}

	@Test
	public void launchesEventsAndPageViewsAreStoredThenUploaded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
		// As LinkZoneService's StatisticsInitThread does.
		SdkManager.init(app);
		SdkManager.flush();
		SdkManager.saveEvent("connect", "CMCC");
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		SdkManager.startSession(page);
		SdkManager.endSession(page);

		collector.status = 404;
		Map<EventType, ResultCode> failed = upload();
		assertEquals(ResultCode.ERR, failed.get(EventType.LAUNCH));
		assertEquals(ResultCode.ERR, failed.get(EventType.EVENT));

		collector.status = 200;
		Map<EventType, ResultCode> sent = upload();
		assertEquals(ResultCode.OK, sent.get(EventType.DEVICE));
		assertEquals(ResultCode.OK, sent.get(EventType.LAUNCH));
		assertEquals(ResultCode.OK, sent.get(EventType.EVENT));
		assertEquals(ResultCode.OK, sent.get(EventType.PAGEVIEW));
		String events = null;
		for (LocalCollector.Received r : collector.received()) {
			assertEquals("/DataCollection?cmd=saveData", r.path);
			if (r.body.contains("\"type\":\"event\"")) {
				events = r.body;
			}
		}
		assertTrue(events, events.contains("\"connect\"") && events.contains("\"CMCC\""));

		// Sent rows are cleared; the device record stays.
		Map<EventType, ResultCode> again = upload();
		assertEquals(ResultCode.EMP, again.get(EventType.LAUNCH));
		assertEquals(ResultCode.EMP, again.get(EventType.EVENT));
		assertEquals(ResultCode.OK, again.get(EventType.DEVICE));
	}

	@Test
	public void theServiceUploadsWhatIsStoredWhenItStarts() throws Exception {
		int before = collector.received().size();
		// Its StatisticsInitThread stores a launch, then uploads what is stored.
		ServiceController<LinkZoneService> service = Robolectric.buildService(LinkZoneService.class).create();
		for (int i = 0; i < 200 && collector.received().size() == before; i++) {
			Thread.sleep(50);
		}
		// The launch it sent is cleared, so the next run finds none.
		assertEquals(ResultCode.EMP, upload().get(EventType.LAUNCH));
		boolean launch = false;
		for (LocalCollector.Received r : collector.received().subList(before, collector.received().size())) {
			launch |= r.body.contains("\"type\":\"launch\"");
		}
		assertTrue(launch);
		service.destroy();
	}

	@Test
	public void aPhoneWithoutImeiIsReportedByItsWholeAndroidId() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// init reads the device once per process; this case starts it afresh
		SdkConfig.initialized = false;
		SdkConfig.deviceId = null;
		SdkManager.init(app);
		int before = collector.received().size();
		collector.status = 200;
		assertEquals(ResultCode.OK, upload().get(EventType.DEVICE));
		String device = null;
		for (LocalCollector.Received r : collector.received().subList(before, collector.received().size())) {
			if (r.body.contains("\"type\":\"device\"")) {
				device = r.body;
			}
		}
		assertTrue(device, device.contains("\"id\":\"9774d56d682e549c\""));
	}
}
