package zte.com.wilink.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zte.com.wilink.R;
import zte.com.wilink.service.LinkZoneService;
import zte.com.wilink.wifi.WifiSettingActivity;

/** The Intelligent-WLAN screen as WiLink opens it: plans, locations and the other settings. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentWLANTest {
	private Application app;
	private ContentResolver resolver;
	private LinkZoneService service;

	@Before
	public void bindService() throws Exception {
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
		service = ServiceHost.bind(4, 17);
	}

	/** The service keeps its settings in prefs "service_pref". */
	private android.content.SharedPreferences servicePrefs() {
		return app.getSharedPreferences("service_pref", Context.MODE_MULTI_PROCESS);
	}

	private ActivityController<IntelligentWLAN> open() {
		ActivityController<IntelligentWLAN> c = Robolectric.buildActivity(IntelligentWLAN.class).setup();
		idle();
		return c;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(android.widget.BaseAdapter adapter, int position) {
		return adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
	}

	private int plans() {
		Cursor c = PlanScheduler.queryPlans(resolver);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void timePlansListSwitchCollapseDeleteAndAddAtMostTen() {
		ServiceHost.connect();
		for (int h = 8; h < 11; h++) {
			PlanScheduler.addPlan(app, resolver, h, 0, h + 1, 0, new Weekdays(127), true);
		}
		IntelligentWLAN wlan = open().get();
		assertEquals(3, wlan.planAdapter.getCount());

		// collapsed the list shows two rows, the toggle below it opens all three
		int collapsed = wlan.timeList.getLayoutParams().height;
		wlan.listTimeButton.performClick();
		assertTrue(wlan.timeList.getLayoutParams().height > collapsed);

		// the row switch turns the plan off in the provider
		row(wlan.planAdapter, 0).findViewById(R.id.planButton).performClick();
		int id = wlan.timeShown.get(0).repeatType;
		Cursor c = resolver.query(android.content.ContentUris.withAppendedId(PlanContract.CONTENT_URI, id), null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals(0, c.getInt(5));
		c.close();

		// delete mode: mark the first row, confirm
		wlan.timeDeleteButton.performClick();
		assertTrue(wlan.deleteMode);
		assertEquals(View.VISIBLE, wlan.timeDeleteDoneButton.getVisibility());
		row(wlan.planAdapter, 0).findViewById(R.id.planButton).performClick();
		wlan.timeDeleteDoneButton.performClick();
		assertFalse(wlan.deleteMode);
		assertEquals(2, plans());
		assertEquals(2, wlan.planAdapter.getCount());

		// add opens the plan editor for a new plan
		wlan.timeAddButton.performClick();
		Intent edit = shadowOf(wlan).getNextStartedActivityForResult().intent;
		assertEquals(SetPlan.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("new_plan", 0));

		// with ten plans, add only shows the tip
		for (int h = 0; h < 8; h++) {
			PlanScheduler.addPlan(app, resolver, h, 30, h + 1, 30, new Weekdays(127), false);
		}
		wlan.updateTimeVisibility(true);
		wlan.timeAddButton.performClick();
		assertEquals(app.getString(R.string.plan_too_much_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(wlan).getNextStartedActivityForResult());
	}

	private LocationBean location(String name, String ssid, String mac, int checkState, String lac) {
		LocationBean b = new LocationBean();
		b.locationName = name;
		b.ssidName = ssid;
		b.mac = mac;
		b.checkState = checkState;
		b.lac = lac;
		b.ringtone = "";
		assertTrue(LocationDao.addLocation(b, resolver));
		return b;
	}

	@Test
	public void locationsListSwitchDeleteAddAndSettings() {
		location("Home", "\"HomeNet\"", "00:11:22:33:44:55", 1, "4,17");
		location("HomeNet", "\"Cafe\"", "66:77:88:99:aa:bb", 5, "4,18");
		location("Office", "\"Work\"", "00:00:00:00:00:01", 0, "9,9");
		servicePrefs().edit().putLong("auto_enable_wifi_times_location", 2).putLong("auto_enable_wifi_times_plan", 1).commit();
		IntelligentWLAN wlan = open().get();

		// the service-found location (5) stays hidden
		assertEquals(2, wlan.visibleLocations.size());
		// the stats toast follows after 200 ms
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(" 3 "));

		// the row switch turns Office on in the provider
		View office = row(wlan.locationAdapter, 1);
		office.findViewById(R.id.locationButton).performClick();
		for (Object o : LocationDao.getAllLocations(resolver)) {
			LocationBean b = (LocationBean) o;
			if (b.locationName.equals("Office")) assertEquals(1, b.checkState);
		}

		// delete mode removes the marked location
		wlan.locationDeleteButton.performClick();
		assertTrue(wlan.locationDeleteMode);
		row(wlan.locationAdapter, 0).findViewById(R.id.locationButton).performClick();
		wlan.locationDeleteFinishButton.performClick();
		assertFalse(wlan.locationDeleteMode);
		assertEquals(2, LocationDao.getAllLocations(resolver).size());

		// "add" with Wi-Fi off asks first; OK turns Wi-Fi on and opens the Wi-Fi list
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		wlan.locationAddButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
		idle();
		assertTrue(wifi.isWifiEnabled());
		assertEquals(WifiSettingActivity.class.getName(), shadowOf(wlan).getNextStartedActivity().getComponent().getClassName());

		// master switch
		wlan.findViewById(R.id.location_button).performClick();
		assertFalse(servicePrefs().getBoolean("locations_management_on", true));
		assertEquals(View.VISIBLE, wlan.findViewById(R.id.close_view).getVisibility());
		wlan.findViewById(R.id.close_view).performClick();
		assertTrue(servicePrefs().getBoolean("locations_management_on", false));

		// the two close-Wi-Fi toggles and the sleep policy dialog
		wlan.findViewById(R.id.without_signal_close_wifi).performClick();
		wlan.findViewById(R.id.no_use_close_wifi).performClick();
		assertTrue(servicePrefs().getBoolean("without_signal_close_wifi", false));
		assertTrue(servicePrefs().getBoolean("no_use_close_wifi", false));
		wlan.findViewById(R.id.sleep_policy).performClick();
		assertNotNull(wlan.timeDialog);
		wlan.timeDialog.findViewById(R.id.Radio_always).performClick();
		assertEquals(2, Settings.System.getInt(resolver, "wifi_sleep_policy", 0));
		assertEquals(app.getString(R.string.always_awake), wlan.sleepPolicyValue.getText().toString());
	}
}
