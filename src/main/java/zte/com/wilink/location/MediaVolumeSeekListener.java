/*
 * Applies media-slider moves in VolumnDialog to the system music stream and keeps mediaVolume and
 * the slider in step. It previews the new level by playing the default ringtone routed to that
 * stream.
 */
package zte.com.wilink.location;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.SeekBar;

class MediaVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final VolumnDialog volumeDialog;

	MediaVolumeSeekListener(VolumnDialog volumeDialog) {
		this.volumeDialog = volumeDialog;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.i("VolumnDialog", "onProgressChanged ,before set, progress is :"
				+ progress + " , currentMediaVolume is:"
				+ volumeDialog.mediaVolume);
		if (progress != volumeDialog.mediaVolume) {
			volumeDialog.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					progress, 0);
			volumeDialog.mediaVolume = progress;
			Log.i("VolumnDialog", "currentMediaVolume is:"
					+ volumeDialog.mediaVolume);
			volumeDialog.mediaSeekBar.setProgress(volumeDialog.mediaVolume);
			// The dialog keeps one ringtone shared by all three sliders. A preview still playing
			// from any slider is stopped before a new one starts, so only one sound is audible at
			// a time. As with the other sliders, mediaVolume is updated before setProgress, so a
			// re-entrant callback sees an equal value and does nothing.
			if (null != volumeDialog.ringtone && volumeDialog.ringtone.isPlaying()) {
				volumeDialog.ringtone.stop();
			}
			// play the default ringtone on the media stream
			volumeDialog.ringtone = RingtoneManager.getRingtone(volumeDialog.getContext(),
					Settings.System.DEFAULT_RINGTONE_URI);
			volumeDialog.ringtone.setStreamType(AudioManager.STREAM_MUSIC);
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
