package zte.com.wilink.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import zte.com.wilink.R;

/** The location editor: name, volumes, ringtone and save switch, saved into the provider. */
@RunWith(RobolectricTestRunner.class)
public class LocationOpenWiFiNewAddTest {
	private Application app;
	private ContentResolver resolver;

	@Before
	public void bindService() throws Exception {
		app = RuntimeEnvironment.getApplication();
		resolver = app.getContentResolver();
		ServiceHost.bind(4, 17);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void newLocationTakesNameVolumesRingtoneAndIsAppliedOnSave() {
		// the extras IntelligentWLAN.onAddLocation sends for the connected network
		Intent i = new Intent(app, LocationOpenWiFiNewAdd.class);
		i.putExtra("location_info_is_edit", false);
		i.putStringArrayListExtra("location_info", new ArrayList<>(Arrays.asList(
				"Location1", "\"HomeNet\"", "00:11:22:33:44:55", "", "")));
		i.putIntegerArrayListExtra("location_info_int", new ArrayList<>(Arrays.asList(0, 0, 0, 2, 3, 4, 0, 1)));
		LocationOpenWiFiNewAdd add = Robolectric.buildActivity(LocationOpenWiFiNewAdd.class, i).setup().get();
		idle();
		EditText name = add.findViewById(R.id.remark_edit);
		assertEquals("Location1", name.getText().toString());

		// the name popup offers Home
		name.performClick();
		add.popupWindow.getContentView().findViewById(R.id.Home).performClick();
		assertEquals(app.getString(R.string.default_location_remark_home), name.getText().toString());

		// the volume dialog's OK takes its values and turns the volume switch on
		add.findViewById(R.id.location_volume_info).performClick();
		VolumeDialog dialog = (VolumeDialog) ShadowDialog.getLatestDialog();
		dialog.setVolumes(5, 6, 7);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(1, add.volumeButtonState);

		// the ringtone row opens the system picker; its pick turns the ringtone switch on
		add.findViewById(R.id.switch_ringtone_info).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, pick.intent.getAction());
		assertEquals(22, pick.requestCode);
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(1, add.ringtoneButtonState);

		add.findViewById(R.id.location_save_button).performClick();
		assertTrue(add.isFinishing());

		ArrayList all = LocationDao.getAllLocations(resolver);
		assertEquals(1, all.size());
		LocationBean saved = (LocationBean) all.get(0);
		assertEquals("Home", saved.locationName);
		assertEquals(1, saved.checkState);
		assertEquals(1, saved.useVolume);
		assertEquals(5, saved.mediaVolume);
		assertEquals(1, saved.useRingtone);
		assertEquals(tone.toString(), saved.ringtone);
		assertEquals("4,17", saved.lacCids.get(0).lacCid);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(tone, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void rowOfTheLocationListEditsThatLocation() {
		LocationBean b = new LocationBean();
		b.locationName = "Office";
		b.ssidName = "\"Work\"";
		b.mac = "00:00:00:00:00:01";
		b.checkState = 1;
		b.lac = "4,17";
		b.useVolume = 1;
		b.mediaVolume = 3;
		b.ringtone = "";
		LocationDao.addLocation(b, resolver);
		IntelligentWLAN wlan = Robolectric.buildActivity(IntelligentWLAN.class).setup().get();
		idle();
		wlan.locationList.performItemClick(wlan.locationAdapter.getView(0, null, new FrameLayout(app)), 0, 0);
		Intent edit = shadowOf(wlan).getNextStartedActivity();

		LocationOpenWiFiNewAdd add = Robolectric.buildActivity(LocationOpenWiFiNewAdd.class, edit).setup().get();
		idle();
		EditText name = add.findViewById(R.id.remark_edit);
		assertEquals("Office", name.getText().toString());
		assertEquals(1, add.volumeButtonState);
		// the save switch turns the location off
		add.findViewById(R.id.save_radio_button).performClick();
		name.setText("Office 2");
		add.findViewById(R.id.location_save_button).performClick();

		LocationBean saved = (LocationBean) LocationDao.getAllLocations(resolver).get(0);
		assertEquals("Office 2", saved.locationName);
		assertEquals(0, saved.checkState);
		assertEquals(3, saved.mediaVolume);
	}
}
