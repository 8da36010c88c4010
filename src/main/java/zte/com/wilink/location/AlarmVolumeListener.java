/*
 * Moves the alarm stream volume to follow the alarm slider and plays the default alarm sound on
 * that stream as a preview. It works directly on the fields of the VolumeDialog it is given, which
 * the media and ring listeners share.
 */
package zte.com.wilink.location;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.SeekBar;

class AlarmVolumeListener implements SeekBar.OnSeekBarChangeListener {
	final VolumeDialog dialog;

	AlarmVolumeListener(VolumeDialog volumeDialog) {
		dialog = volumeDialog;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.i("VolumnDialog", "onProgressChanged ,before set, progress is :" + progress
				+ " , currentAlarmVolume is:" + dialog.alarmVolume);
		// The stored level is updated before setProgress, so a repeated callback for the same
		// value falls through here and does nothing.
		if (progress != dialog.alarmVolume) {
			dialog.audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
					progress, 0);
			dialog.alarmVolume = progress;
			Log.i("VolumnDialog", "currentAlarmVolume is:" + dialog.alarmVolume);
			dialog.alarmSeekBar.setProgress(dialog.alarmVolume);
			// The ringtone is shared by all three listeners, so this also stops a preview that
			// another slider started.
			if (dialog.ringtone != null && dialog.ringtone.isPlaying()) {
				dialog.ringtone.stop();
			}
			dialog.ringtone = RingtoneManager.getRingtone(dialog.getContext(),
					Settings.System.DEFAULT_ALARM_ALERT_URI);
			dialog.ringtone.setStreamType(AudioManager.STREAM_ALARM);
			dialog.ringtone.play();
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
