/*
 * Applies ring-slider moves in VolumnDialog to the system ring stream and keeps ringVolume and the
 * slider in step. It previews the level with the default ringtone played on that stream.
 */
package zte.com.wilink.location;

import android.media.AudioManager;
import android.media.RingtoneManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.SeekBar;

class RingVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final VolumnDialog volumeDialog;

	RingVolumeSeekListener(VolumnDialog volumeDialog) {
		this.volumeDialog = volumeDialog;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.i("VolumnDialog", "onProgressChanged ,before set, progress is :"
				+ progress + " , currentMediaVolume is:"
				+ volumeDialog.ringVolume);
		// Only a changed value acts. ringVolume is updated before setProgress, so any callback
		// that call triggers sees an equal value and stops. Each change replaces the shared
		// preview ringtone, stopping one still playing first.
		if (progress != volumeDialog.ringVolume) {
			volumeDialog.audioManager.setStreamVolume(AudioManager.STREAM_RING,
					progress, 0);
			volumeDialog.ringVolume = progress;
			Log.i("VolumnDialog", "currentRingVolume is:"
					+ volumeDialog.ringVolume);
			volumeDialog.ringSeekBar.setProgress(volumeDialog.ringVolume);
			if (null != volumeDialog.ringtone && volumeDialog.ringtone.isPlaying()) {
				volumeDialog.ringtone.stop();
			}
			// play ringtone sound
			volumeDialog.ringtone = RingtoneManager.getRingtone(volumeDialog.getContext(),
					Settings.System.DEFAULT_RINGTONE_URI);
			volumeDialog.ringtone.setStreamType(AudioManager.STREAM_RING);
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
