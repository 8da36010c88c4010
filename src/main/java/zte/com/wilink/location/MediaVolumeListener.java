/*
 * Moves the media (music) stream volume to follow the media slider and previews the change by
 * playing the default ringtone on the music stream. It works directly on the fields of the
 * VolumeDialog it is given, which the ring and alarm listeners share.
 */
package zte.com.wilink.location;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.SeekBar;

class MediaVolumeListener implements SeekBar.OnSeekBarChangeListener {
	final VolumeDialog dialog;

	MediaVolumeListener(VolumeDialog volumeDialog) {
		dialog = volumeDialog;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.i("VolumnDialog", "onProgressChanged ,before set, progress is :" + progress
				+ " , currentMediaVolume is:" + dialog.mediaVolume);
		// The stored level is updated before setProgress, so a repeated callback for the same
		// value falls through here and does nothing.
		if (progress != dialog.mediaVolume) {
			dialog.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					progress, 0);
			dialog.mediaVolume = progress;
			Log.i("VolumnDialog", "currentMediaVolume is:" + dialog.mediaVolume);
			dialog.mediaSeekBar.setProgress(dialog.mediaVolume);

			// The ringtone is shared by all three listeners, so this also stops a preview that
			// another slider started.
			if (dialog.ringtone != null && dialog.ringtone.isPlaying()) {
				dialog.ringtone.stop();
			}
			dialog.ringtone = RingtoneManager.getRingtone(dialog.getContext(),
					Settings.System.DEFAULT_RINGTONE_URI);
			dialog.ringtone.setStreamType(AudioManager.STREAM_MUSIC);
			dialog.ringtone.play();
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
