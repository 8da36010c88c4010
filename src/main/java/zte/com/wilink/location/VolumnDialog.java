/*
 * Lets the user set media, ring and alarm volumes with three sliders whose ranges match each
 * stream's system maximum. The slider listeners apply each move to the real stream at once and
 * play a preview sound, so the user hears the level. The chosen levels stay in mediaVolume,
 * ringVolume and alarmVolume for the getters. The stream levels captured in onStart are put back
 * when the dialog leaves its window. The OK button is handled by the LocationOpenWiFiNewAdd that
 * created the dialog.
 */
package zte.com.wilink.location;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import zte.com.wilink.R;

/**
 * 打开“音量”对话框
 * 
 */
public class VolumnDialog extends AlertDialog { 
	private LocationOpenWiFiNewAdd listener;

	private View view;

	SeekBar mediaSeekBar;
	SeekBar ringSeekBar;
	SeekBar alarmSeekBar;

	Button cancelButton;
	Button okButton;

	/**
	 * Shared preview sound. Each slider listener stops it before replacing it, and the dialog also
	 * stops it on start, on focus loss and on detach.
	 */
	Ringtone ringtone;

	/**
	 * System stream levels read in onStart, before any slider move, and written back in
	 * onDetachedFromWindow.
	 */
	private int originalMediaVolume;
	private int originalRingVolume;
	private int originalAlarmVolume;
	/**
	 * Current slider levels, seeded from the constructor or setVolumes and updated by the slider
	 * listeners. Each listener compares the new progress against its field to skip repeat calls.
	 */
	int mediaVolume;
	int ringVolume;
	int alarmVolume;

	private int mediaMaxVolume;
	private int ringMaxVolume;
	private int alarmMaxVolume;
	AudioManager audioManager;

	/**
	 * Instantiates a new volume dialog.
	 * 
	 * @param context the context
	 */
	protected VolumnDialog(LocationOpenWiFiNewAdd context, int mediaVolume,
			int ringVolume, int alarmVolume) {
		super(context); 

		listener = context;
		this.mediaVolume = mediaVolume;
		this.ringVolume = ringVolume;
		this.alarmVolume = alarmVolume;
	}

	/**
	 * Get alrm volume
	 * 
	 * @return alarmVolume
	 */
	public int getAlarmVolume() {
		return alarmVolume;
	}

	/**
	 * Setvalues
	 * 
	 * @param mediaVolume
	 * @param ringVolume
	 * @param alarmVolume
	 */
	public void setVolumes(int mediaVolume, int ringVolume, int alarmVolume) {
		this.mediaVolume = mediaVolume;
		this.ringVolume = ringVolume;
		this.alarmVolume = alarmVolume;
	}

	/**
	 * get ringVolume
	 * 
	 * @return ringVolume
	 */
	public int getRingVolume() {
		return ringVolume;
	}


	/**
	 * getMediaVolume
	 * 
	 * @return mediaVolume
	 */
	public int getMediaVolume() {
		return mediaVolume;
	}

	/**
	 * Create Volume Dialog
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("VolumnDialog", "onCreate");
		view = getLayoutInflater().inflate(R.layout.volumn_dialog, null);

		setView(view, 0, 0, 0, 0);

		setInverseBackgroundForced(true);
		Context context = getContext();

		okButton = (Button) view.findViewById(R.id.btn_ok);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);

		mediaSeekBar = (SeekBar) view.findViewById(R.id.media_seekbar);
		ringSeekBar = (SeekBar) view.findViewById(R.id.ring_seekbar);
		alarmSeekBar = (SeekBar) view.findViewById(R.id.alarm_seekbar);

		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		mediaMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mediaSeekBar.setMax(mediaMaxVolume);
		// The listeners are attached only after these initial setProgress calls, so seeding the
		// sliders neither changes system volume nor plays a sound.
		mediaSeekBar.setProgress(mediaVolume);

		ringMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		ringSeekBar.setMax(ringMaxVolume);
		ringSeekBar.setProgress(ringVolume);

		alarmMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		alarmSeekBar.setMax(alarmMaxVolume);
		alarmSeekBar.setProgress(alarmVolume);

		mediaSeekBar.setOnSeekBarChangeListener(new MediaVolumeSeekListener(this));
		ringSeekBar.setOnSeekBarChangeListener(new RingVolumeSeekListener(this));
		alarmSeekBar.setOnSeekBarChangeListener(new AlarmVolumeSeekListener(this));

		okButton.setOnClickListener(listener);
		okButton.setOnTouchListener(new OkButtonTouchListener(this));
		cancelButton.setOnClickListener(new VolumnCancelListener(this));
		cancelButton.setOnTouchListener(new CancelButtonTouchListener(this));

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDetachedFromWindow() {
		Log.i("VolumnDialog", "onDetachedFromWindow");
		// Puts back the levels captured in onStart, so moves made while the dialog was open do not
		// stay on the system streams.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				originalMediaVolume, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_RING,
				originalRingVolume, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
				originalAlarmVolume, 0);

		if (ringtone != null) {

			ringtone.stop();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onStart() {
		// Runs each time the dialog is shown. It stops a leftover preview, resets the sliders to
		// the stored levels and then captures the current system levels for restoring on detach.
		Log.i("VolumnDialog", "onStart");
		if (ringtone != null) {
			Log.i("VolumnDialog", "mRingtone!=null");
			ringtone.stop();
		}

		mediaSeekBar.setProgress(mediaVolume);
		ringSeekBar.setProgress(ringVolume);
		alarmSeekBar.setProgress(alarmVolume);

		originalMediaVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		originalRingVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_RING);
		originalAlarmVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_ALARM);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i("VolumnDialog", "onWindowFocusChanged,hasFocus:" + hasFocus);
		// Losing focus, for example to another window on top, stops the preview so it does not
		// keep sounding behind that window.
		if (!hasFocus) {
			if (ringtone != null) {
				ringtone.stop();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
