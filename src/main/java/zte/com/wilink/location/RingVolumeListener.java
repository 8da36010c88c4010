/*
 * Moves the ring stream volume to follow the ring slider and plays the default ringtone on that
 * stream as a preview. It works directly on the fields of the VolumeDialog it is given, which the
 * media and alarm listeners share.
 */
package zte.com.wilink.location;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.SeekBar;

class RingVolumeListener implements SeekBar.OnSeekBarChangeListener {
	final VolumeDialog dialog;

	RingVolumeListener(VolumeDialog volumeDialog) {
		dialog = volumeDialog;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.i("VolumnDialog", "onProgressChanged ,before set, progress is :" + progress
				+ " , currentMediaVolume is:" + dialog.ringVolume);
		// The stored level is updated before setProgress, so a repeated callback for the same
		// value falls through here and does nothing.
		if (progress != dialog.ringVolume) {
			dialog.audioManager.setStreamVolume(AudioManager.STREAM_RING,
					progress, 0);
			dialog.ringVolume = progress;
			Log.i("VolumnDialog", "currentRingVolume is:" + dialog.ringVolume);
			dialog.ringSeekBar.setProgress(dialog.ringVolume);
			// The ringtone is shared by all three listeners, so this also stops a preview that
			// another slider started.
			if (dialog.ringtone != null && dialog.ringtone.isPlaying()) {
				dialog.ringtone.stop();
			}
			dialog.ringtone = RingtoneManager.getRingtone(dialog.getContext(),
					Settings.System.DEFAULT_RINGTONE_URI);
			dialog.ringtone.setStreamType(AudioManager.STREAM_RING);
			dialog.ringtone.play();
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
