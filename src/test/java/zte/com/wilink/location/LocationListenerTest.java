package zte.com.wilink.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import zte.com.wilink.service.LinkZoneService;
import zte.com.wilink.service.LinkZoneServiceManager;

/** The manifest receiver: location settings on connect, restore on disconnect, cell on Wi-Fi off, plans on time change. */
@RunWith(RobolectricTestRunner.class)
public class LocationListenerTest {
	private Application app;
	private ContentResolver resolver;
	private LinkZoneService service;
	private AudioManager audio;
	private final Uri tone = Uri.parse("content://media/internal/audio/media/7");

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
		service = ServiceHost.bind(4, 17);
		app.getSharedPreferences("Planning", 0).edit().putString("version", "1.1.12").commit();
		audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		LocationBean home = new LocationBean();
		home.locationName = "Home";
		// unquoted, as the Wi-Fi row's location page stores it
		home.ssidName = "HomeNet";
		home.mac = "00:11:22:33:44:55";
		home.checkState = 1;
		home.lac = "4,17";
		home.useVolume = 1;
		home.mediaVolume = 2;
		home.ringVolume = 3;
		home.alarmVolume = 4;
		home.useRingtone = 1;
		home.ringtone = tone.toString();
		LocationDao.addLocation(home, resolver);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void network(NetworkInfo.DetailedState state) {
		send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
				ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
						state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED
								: NetworkInfo.State.DISCONNECTED)));
	}

	@Test
	public void connectAppliesTheLocationAndDisconnectRestores() {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		// the service opens Wi-Fi for the location, then the network connects
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		LinkZoneServiceManager manager = ServiceHost.connect();
		manager.setWifiEnable(true, 1);
		assertTrue(manager.getAppBackgroundOpenWifi());

		network(NetworkInfo.DetailedState.CONNECTED);
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(tone, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));

		network(NetworkInfo.DetailedState.DISCONNECTED);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void wifiOffRecordsTheCellAndItsLocationsAndTimeChangesRearmPlans() {
		// the first broadcast waits for the service connection, then is handled
		send(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		assertEquals("4,17", LinkZoneService.closeWifiLocation);
		assertEquals(1, LocationListener.lastLocations.size());
		assertEquals("Home", ((LocationBean) LocationListener.lastLocations.get(0)).locationName);

		PlanScheduler.addPlan(app, resolver, 6, 0, 7, 0, new Weekdays(127), true);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		alarms.getScheduledAlarms().clear();
		send(new Intent(Intent.ACTION_TIME_CHANGED));
		assertTrue(alarms.getScheduledAlarms().size() > 0);
	}
}
