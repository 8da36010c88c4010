/*
 * Shows three sliders for media, ring and alarm volume, each bounded by that stream's maximum from
 * AudioManager. The listener classes write the package-visible level fields and the shared
 * ringtone directly. onStart syncs the sliders and saves the real stream volumes, and
 * onDetachedFromWindow restores them. Callers read the chosen levels through the getters.
 */
package zte.com.wilink.location;

import android.app.Activity;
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
import zte.com.wilink.wifi.subitems.BaseFragment;

public class VolumeDialog extends AlertDialog
{
    private static final String TAG = "VolumnDialog";
    
    /**
     * These hold the last level of each stream, set by a constructor or setVolumes and updated by
     * the listeners, which compare incoming progress against them.
     */
    int mediaVolume;
    int ringVolume;
    int alarmVolume;
    
    AudioManager audioManager;
    Ringtone ringtone;
    SeekBar mediaSeekBar;
    SeekBar ringSeekBar;
    SeekBar alarmSeekBar;
    
    private Button okButton;
    private Button cancelButton;
    private View dialogView;
    
    private LocationOpenWiFiNewAdd okListener;
    private BaseFragment fragment;
    
    private int mediaMaxVolume;
    private int ringMaxVolume;
    private int alarmMaxVolume;
    
    /**
     * These are read in onStart and written back in onDetachedFromWindow.
     */
    private int savedMediaVolume;
    private int savedRingVolume;
    private int savedAlarmVolume;
    
    /**
     * The LocationOpenWiFiNewAdd here is both the dialog's context and the OK click handler.
     */
    protected VolumeDialog(LocationOpenWiFiNewAdd okListener, int mediaV, int ringV, int alarmV)
    {
        super(okListener);
        this.okListener = okListener;
        this.fragment = null;
        mediaVolume = mediaV;
        ringVolume = ringV;
        alarmVolume = alarmV;
    }
    
    /**
     * Here the fragment handles OK clicks, and okListener stays null.
     */
    public VolumeDialog(Activity context, BaseFragment listener, int mediaV, int ringV, int alarmV)
    {
        super(context);
        this.okListener = null;
        this.fragment = listener;
        mediaVolume = mediaV;
        ringVolume = ringV;
        alarmVolume = alarmV;
    }
    
    public int getAlarmVolume()
    {
        return alarmVolume;
    }
    
    public int getRingVolume()
    {
        return ringVolume;
    }
    
    public int getMediaVolume()
    {
        return mediaVolume;
    }
    
    /**
     * This changes only the fields; onStart pushes them to the sliders the next time the dialog is
     * shown.
     */
    public void setVolumes(int mediaV, int ringV, int alarmV)
    {
        mediaVolume = mediaV;
        ringVolume = ringV;
        alarmVolume = alarmV;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.i(TAG, "onCreate");
        dialogView = getLayoutInflater().inflate(R.layout.volumn_dialog, null);
        
        // The view must be set before super.onCreate below, which builds the alert layout.
        setView(dialogView, 0, 0, 0, 0);
        
        setInverseBackgroundForced(true);
        
        Context context = getContext();
        
        okButton = (Button)dialogView.findViewById(R.id.btn_ok);
        cancelButton = (Button)dialogView.findViewById(R.id.btn_cancel);
        mediaSeekBar = (SeekBar)dialogView.findViewById(R.id.media_seekbar);
        ringSeekBar = (SeekBar)dialogView.findViewById(R.id.ring_seekbar);
        alarmSeekBar = (SeekBar)dialogView.findViewById(R.id.alarm_seekbar);
        
        audioManager = (AudioManager)context.getApplicationContext()
            .getSystemService(Context.AUDIO_SERVICE);
        mediaMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mediaSeekBar.setMax(mediaMaxVolume);
        // Progress is set before the listeners are attached below, so these initial values change
        // no stream volume and start no preview.
        mediaSeekBar.setProgress(mediaVolume);
        
        ringMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        ringSeekBar.setMax(ringMaxVolume);
        ringSeekBar.setProgress(ringVolume);
        
        alarmMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        alarmSeekBar.setMax(alarmMaxVolume);
        alarmSeekBar.setProgress(alarmVolume);
        
        mediaSeekBar.setOnSeekBarChangeListener(new MediaVolumeListener(this));
        ringSeekBar.setOnSeekBarChangeListener(new RingVolumeListener(this));
        alarmSeekBar.setOnSeekBarChangeListener(new AlarmVolumeListener(this));
        
        // Each constructor sets one of these owners and nulls the other, so the OK button gets
        // that owner's handler.
        if (okListener != null)
        {
            okButton.setOnClickListener(okListener);
        }
        if (fragment != null)
        {
            okButton.setOnClickListener(fragment);
        }
        cancelButton.setOnClickListener(new VolumnCancelListener(this));
        
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDetachedFromWindow()
    {
        Log.i(TAG, "onDetachedFromWindow");
        // This undoes every slider change made while the dialog was showing; the chosen levels
        // remain only in the level fields.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMediaVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedAlarmVolume, 0);
        
        if (ringtone != null)
        {
            ringtone.stop();
        }
        super.onDetachedFromWindow();
    }
    
    @Override
    public void onStart()
    {
        Log.i(TAG, "onStart");
        if (ringtone != null)
        {
            Log.i(TAG, "mRingtone!=null");
            ringtone.stop();
        }
        // If setVolumes changed a field, this fires a listener with progress equal to that field,
        // so its guard skips setting the volume or playing a preview.
        mediaSeekBar.setProgress(mediaVolume);
        ringSeekBar.setProgress(ringVolume);
        alarmSeekBar.setProgress(alarmVolume);
        
        savedMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        savedAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        Log.i(TAG, "onWindowFocusChanged,hasFocus:" + hasFocus);
        // The preview stops when the dialog loses focus; gaining focus needs no extra step.
        if (!hasFocus)
        {
            if (ringtone != null)
            {
                ringtone.stop();
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }
    
    public void onSeekBarTouchStart(SeekBar seekBar)
    {
    }
    
    public void onSeekBarTouchEnd(SeekBar seekBar)
    {
    }
    
}
