/*
 * Applies alarm-slider moves in VolumnDialog straight to the system alarm stream and plays the
 * default alarm sound on that stream as a preview, keeping the dialog's alarmVolume field and
 * slider in step.
 */
package zte.com.wilink.location;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.SeekBar;

class AlarmVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VolumnDialog volumeDialog;

	AlarmVolumeSeekListener(VolumnDialog volumeDialog) {
		this.volumeDialog = volumeDialog;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.i("VolumnDialog", "onProgressChanged ,before set, progress is :"
				+ progress + " , currentAlarmVolume is:" + volumeDialog.alarmVolume);
		// Equal values are skipped, so the setProgress call below cannot loop: alarmVolume already
		// holds the new value before that call, so any callback it causes stops here. For example,
		// progress 7 against a stored 5 sets the stream to 7 once.
		if (progress != volumeDialog.alarmVolume) {
			volumeDialog.audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
					progress, 0);
			volumeDialog.alarmVolume = progress;
			Log.i("VolumnDialog", "currentAlarmVolume is:"
					+ volumeDialog.alarmVolume);
			volumeDialog.alarmSeekBar.setProgress(volumeDialog.alarmVolume);
			if (null != volumeDialog.ringtone && volumeDialog.ringtone.isPlaying()) {
				volumeDialog.ringtone.stop();
			}
			// play alarm sound
			volumeDialog.ringtone = RingtoneManager.getRingtone(volumeDialog.getContext(),
					Settings.System.DEFAULT_ALARM_ALERT_URI);
			volumeDialog.ringtone.setStreamType(AudioManager.STREAM_ALARM);
			volumeDialog.ringtone.play();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
