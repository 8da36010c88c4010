/*
 * Edits or creates a saved location tied to one Wi-Fi network, with a remark name, media, ring and
 * alarm volume levels, a ringtone and a save-state toggle. onCreate reads two lists from the
 * launching intent, binds the views and their listeners, and then runs init. It runs init directly
 * when location management is already on; otherwise it runs later from onCloudStatusChanged, once
 * a new LinkZoneServiceManager reports back. init fills the form either from the intent
 * (fillEditLocation) or from a matching stored entry (showNewAddSsid). Both paths write into the
 * shared locationBean, which updateEditSsid and addAndEditSsid later persist through LocationDao.
 * applySettings pushes the chosen volumes and ringtone to the system and records the previous
 * values in the "Planning" preferences.
 */
package zte.com.wilink.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zte.com.wilink.R;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;

public class LocationOpenWiFiNewAdd
extends Activity
implements android.view.View.OnClickListener, ZoneStateListener
{
	  /**
	   * Volume levels shown in the form and applied by applySettings. They come from the intent or
	   * a stored entry, or from mVolumeDialog after onClick.
	   */
	  int mRingVolume;
	  int mAlarmVolume;
	  int mMediaVolume;
	  /**
	   * Built by createVolumeDialog for dialog id 10 and read back in onClick, so onClick needs it
	   * to be non-null.
	   */
	  VolumeDialog mVolumeDialog;
	 
	  private View volumeInfoView; 
	  private View ringtoneInfoView; 
	  private TextView alarmValueView;
	  private TextView ringValueView;
	  private TextView mediaValueView;
	  EditText mLocationNameEdit;
	  private Context appContext;
	  private TextView locationTextView;
	  private AudioManager audioManager;
	  private TextView connectSsidView;
	  private View connectTitleView;
	  private WifiManager wifiManager;
	 
	  /**
	   * Starts as the "location_info_is_edit" extra. showNewAddSsid also sets it true when a
	   * stored entry matches. applySettings uses it to decide whether to check the current
	   * connection.
	   */
	  boolean isEdit;
	  private boolean isAddAndEdit;
	  private LinkZoneServiceManager serviceHelper;
	  static String TAG = "LocationOpenWiFiNewAdd";
	  /**
	   * Strings from the intent: index 0 is the remark name, 1 the SSID, 2 the MAC and 4 the
	   * ringtone URI string, which may be null.
	   */
	  private ArrayList locationInfo;
	  /**
	   * Integers from the intent: index 2 is the volume toggle, 3 media, 4 ring and 5 alarm
	   * volume, 6 the ringtone toggle and 7 the check state. A check state of 5 is shown as on.
	   */
	  private ArrayList locationInfoInt;
	  /**
	   * Record being built for saving. The fill methods seed it, and updateEditSsid or
	   * addAndEditSsid overwrite the editable fields from the form just before writing.
	   */
	  private LocationBean locationBean;
	  private boolean fromService = false;
	  private boolean fromNotification = false;
	  PopupWindow popupWindow;
	  private TextView saveButton;
	  private TextView cancelButton;
	  /**
	   * Toggle states where 1 means on. Each one is mirrored by the btn_on_01 or btn_off_01
	   * background of its button.
	   */
	  int saveRadioState;
	  int volumeButtonState;
	  int ringtoneButtonState; 
	  Button volumeRadioButton;
	  Button ringtoneRadioButton;
	  Button saveRadioButton;
	  private TextView ringtoneText;
	  /**
	   * String form of the chosen ringtone URI. While it is null, applySettings leaves the system
	   * ringtone alone even if the ringtone toggle is on.
	   */
	  String ringtoneUri=null;
	  boolean pickingRingtone=false;
	  
	/**
	 * Runs only once a service manager exists, and re-reads it because the deferred path has only
	 * just created it. The save button gets its listener here, so it does nothing before init
	 * runs.
	 */
	private void init() {
		serviceHelper = LocationListener.getServiceManager();
		saveButton.setOnClickListener(new SaveClickListener(this));

		if (isEdit) {
			Log.i(TAG, "isLocationInfoEdit == true");
			fillEditLocation();
		} else {
			Log.i(TAG, "isLocationInfoEdit == false");
			isEdit = false;
			isAddAndEdit = false;
			showNewAddSsid();
		}
	}
	   /**
	    * Shows a white quick-remark popup with Home and Company entries, as wide as the name field
	    * and anchored to the field's screen position.
	    */
	   final void showPopup()
	   {
		  LayoutInflater layoutInflater
		   = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);		 
		   
		  View popupView  = layoutInflater.inflate(R.layout.popup, null); 
		  popupWindow = new PopupWindow(popupView, mLocationNameEdit.getWidth(), LayoutParams.WRAP_CONTENT, true);
		   
		  // A non-focusable popup leaves input focus on the name field, although the constructor
		  // asked for a focusable one.
		  popupWindow.setFocusable(false);
		  popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		  popupWindow.setOutsideTouchable(false);
		  int[] location=new int[2];
		  mLocationNameEdit.getLocationOnScreen(location);
		  // show the popup two rows above the name field
		  popupWindow.showAtLocation(mLocationNameEdit, Gravity.NO_GRAVITY, location[0], location[1]-mLocationNameEdit.getHeight()*2);
		   
		  popupWindow.update();
		  
		  TextView Home=(TextView)popupView.findViewById(R.id.Home);
		  Home.setOnClickListener(new HomeRemarkClickListener(this));
		  TextView Company=(TextView)popupView.findViewById(R.id.Company);
		  Company.setOnClickListener(new CompanyRemarkClickListener(this));
	  }
	  	  
	/**
	 * Fills the form purely from the intent lists. It also seeds locationBean, whose lac comes
	 * from the live service manager rather than the intent.
	 */
	private void fillEditLocation() {
		Log.i(TAG, "LOCATION_NAME = " + (String) locationInfo.get(0));
		Log.i(TAG, "SSID_NAME = " + (String) locationInfo.get(1));
		Log.i(TAG, " ALARM_VOLUME=" + locationInfoInt.get(5));
		mLocationNameEdit.setText((CharSequence) locationInfo.get(0));
		mLocationNameEdit.setSelection(mLocationNameEdit.getText().length()); 
		connectSsidView.setText((CharSequence) locationInfo.get(1));
		volumeButtonState = ((Integer) locationInfoInt.get(2)).intValue();
		if (volumeButtonState == 1) {
			volumeRadioButton.setBackgroundResource(R.drawable.btn_on_01);
		} else {
			volumeRadioButton.setBackgroundResource(R.drawable.btn_off_01);
		}
		ringtoneButtonState = ((Integer) locationInfoInt.get(6)).intValue();
		if (ringtoneButtonState == 1) {
			ringtoneRadioButton.setBackgroundResource(R.drawable.btn_on_01);
		} else {
			ringtoneRadioButton.setBackgroundResource(R.drawable.btn_off_01);
		}
		// A stored state of 5 is treated as on. For example, 5 gives 1, while 0 or 1 pass through
		// unchanged.
		saveRadioState = ((Integer) locationInfoInt.get(7)).intValue() == 5 ? 1 : ((Integer) locationInfoInt.get(7)).intValue();
		if (saveRadioState == 1) {
			saveRadioButton.setBackgroundResource(R.drawable.btn_on_01);
		} else {
			saveRadioButton.setBackgroundResource(R.drawable.btn_off_01);
		}
		// Without a ringtone URI string, ringtoneUri stays null and the ringtone label keeps its
		// layout text.
		if(locationInfo.get(4) != null){
		    Uri ringtone=Uri.parse((String)locationInfo.get(4));
		    ringtoneUri = ringtone.toString();
			ringtoneText.setText (getRingtoneTitle(ringtone));
		}
		mAlarmVolume = ((Integer) locationInfoInt.get(5)).intValue();
		mRingVolume = ((Integer) locationInfoInt.get(4)).intValue();
		mMediaVolume = ((Integer) locationInfoInt.get(3)).intValue();
		mediaValueView.setText(String.valueOf(mMediaVolume));
		ringValueView.setText(String.valueOf(mRingVolume));
		alarmValueView.setText(String.valueOf(mAlarmVolume));

		locationBean.locationName = (String) locationInfo.get(0);
		locationBean.ssidName = (String) locationInfo.get(1);
		locationBean.mac = (String) locationInfo.get(2);
		// Needs serviceHelper to be non-null, which holds because init only runs once a manager
		// exists.
		locationBean.lac = serviceHelper.getLacCid();
		locationBean.useVolume = volumeButtonState;
		locationBean.mediaVolume = ((Integer) locationInfoInt.get(3)).intValue();
		locationBean.ringVolume = ((Integer) locationInfoInt.get(4)).intValue();
		locationBean.alarmVolume = ((Integer) locationInfoInt.get(5)).intValue();
		locationBean.useRingtone = ringtoneButtonState;
		locationBean.ringtone = (String) locationInfo.get(4);
		
		if( ((Integer)locationInfoInt.get(7)).intValue() == 5){
			locationBean.checkState = 1;
			
		}else{
		  locationBean.checkState = ((Integer) locationInfoInt.get(7)).intValue();
		}
		ArrayList locationsInfo = LocationDao.getAllLocations(getContentResolver());
		if ((locationsInfo != null) && (locationsInfo.size() > 0)) {
			for (Object location : locationsInfo) {
				LocationBean loctionBean = (LocationBean) location;
				Log.i(TAG, "loctionBean.ssidName   = " + loctionBean.ssidName);
				Log.i(TAG, "loctionBean.locationName = "
						+ loctionBean.locationName);
				loctionBean.mac.equals(locationBean.mac);
			}
		}
	}
	/**
	 * Searches the stored locations for the network from the intent. The first entry with the same
	 * SSID and MAC and a non-empty name switches the screen into edit mode and supplies the
	 * toggles. Otherwise everything comes from the intent.
	 */
	private void showNewAddSsid() 
	{
		ArrayList locationsInfo = LocationDao.getAllLocations(getContentResolver());
		Log.i(TAG, "showNewAddSsid() ");

		if ((locationsInfo != null) && (locationsInfo.size() > 0)) {
			for (Object location : locationsInfo) {
				LocationBean loctionBean = (LocationBean) location;
				Log.i(TAG, "loctionBean.ssidName   = " + loctionBean.ssidName);
				Log.i(TAG, "loctionBean.locationName = "
						+ loctionBean.locationName);

				// Stored entries must have non-null ssidName and mac, because equals is called on
				// them. Both fields must match the intent's SSID (index 1) and MAC (index 2).
				if ((loctionBean.ssidName.equals(locationInfo.get(1)))
						&& (loctionBean.mac.equals(locationInfo.get(2))) && (loctionBean.locationName != null)) {
					
					if(loctionBean.locationName.length()>0)
					{
						Log.i(TAG, "loctionBean.ischock :"+loctionBean.checkState);
						// A stored check state of 5 keeps the name passed in the intent instead of
						// the stored name.
						if (loctionBean.checkState == 5) {
							mLocationNameEdit.setText((CharSequence) locationInfo.get(0));
							mLocationNameEdit.setSelection(((String) locationInfo.get(0)).length()); 
						}else{
							mLocationNameEdit.setText(loctionBean.locationName);
							mLocationNameEdit.setSelection(mLocationNameEdit.getText().length()); 
						}
						isEdit = true;
						// Save state: a stored 5 becomes 1, and arriving from a notification also
						// forces 1. Any other case keeps the stored value, so 0 stays 0 when not
						// from a notification.
						if(loctionBean.checkState == 5){
							saveRadioState = 1;
						}else{
							 if(fromNotification){
								 saveRadioState = 1;
							 }else{
						         saveRadioState = loctionBean.checkState;
							 }
						}
						if(saveRadioState == 1){
							saveRadioButton.setBackgroundResource(R.drawable.btn_on_01);
						}else{
							saveRadioButton.setBackgroundResource(R.drawable.btn_off_01);
						}
						
						volumeButtonState = loctionBean.useVolume;
						if (volumeButtonState == 1) {
							volumeRadioButton.setBackgroundResource(R.drawable.btn_on_01);
						} else {
							volumeRadioButton
									.setBackgroundResource(R.drawable.btn_off_01);
						}
						
						ringtoneButtonState = loctionBean.useRingtone;
						if (ringtoneButtonState == 1) {
							ringtoneRadioButton.setBackgroundResource(R.drawable.btn_on_01);
						} else {
							ringtoneRadioButton.setBackgroundResource(R.drawable.btn_off_01);
						}
						// For check state 5, the volumes and ringtone come from the intent lists.
						// Otherwise they come from the stored entry, including its ringtone title.
						if(loctionBean.checkState == 5){
							mAlarmVolume = ((Integer)locationInfoInt.get(5)).intValue();
							mRingVolume = ((Integer)locationInfoInt.get(4)).intValue();
							mMediaVolume = ((Integer)locationInfoInt.get(3)).intValue();
							  locationBean.mediaVolume = ((Integer)locationInfoInt.get(3)).intValue();
							  locationBean.ringVolume = ((Integer)locationInfoInt.get(4)).intValue();
							  locationBean.alarmVolume = ((Integer)locationInfoInt.get(5)).intValue();
							  locationBean.ringtone = (String)locationInfo.get(4);
							  if(locationInfo.get(4)!=null){
							    Uri ringtone=Uri.parse((String)locationInfo.get(4));
								ringtoneUri = ringtone.toString();
								ringtoneText.setText (getRingtoneTitle(ringtone));
							  }
							Log.d(TAG, "mLocationInfo.get(RINGTONE_URI):" + (String)locationInfo.get(4));
						}else{
							if(loctionBean.ringtone!=null){
								ringtoneUri = loctionBean.ringtone;
								ringtoneText.setText (getRingtoneTitle(Uri.parse(ringtoneUri)));
							}
							mAlarmVolume = loctionBean.alarmVolume;
						    mRingVolume = loctionBean.ringVolume;
						    mMediaVolume = loctionBean.mediaVolume;
							locationBean.ringtoneTitle = loctionBean.ringtoneTitle;
							locationBean.mediaVolume = loctionBean.mediaVolume;
							locationBean.ringVolume =loctionBean.ringVolume;
							locationBean.alarmVolume = loctionBean.alarmVolume;
							locationBean.ringtone = loctionBean.ringtone;
							Log.d(TAG, "loctionBean.ringtone:" + loctionBean.ringtone);
						}
						mediaValueView.setText(String.valueOf(mMediaVolume));
						ringValueView.setText(String.valueOf(mRingVolume));
						alarmValueView.setText(String.valueOf(mAlarmVolume));

						locationBean.ssidName = loctionBean.ssidName;
						locationBean.mac = loctionBean.mac;
						locationBean.lac = serviceHelper.getLacCid();
						// Marks the record as not yet uploaded, so any later write carries a
						// zeroed upload flag.
						locationBean.uploadFlag = 0;
						locationBean.useVolume = volumeButtonState;
						locationBean.useRingtone = ringtoneButtonState;
						locationBean.checkState = saveRadioState;
						// The first matching entry wins, and later duplicates for the same SSID
						// and MAC are ignored.
						break;
					}
				}
			}
		}

		// Reached when no stored list exists or nothing matched. The form is filled from the
		// intent exactly as fillEditLocation does, except that the name is not copied into
		// locationBean.
		if (!isEdit) {
			Log.i(TAG, "LOCATION_NAME = " + (String) locationInfo.get(0));
			Log.i(TAG, "SSID_NAME = " + (String) locationInfo.get(1));
			Log.i(TAG, "SSID_MAC = " + (String) locationInfo.get(2));
			Log.i(TAG, " ALARM_VOLUME="+locationInfoInt.get(5));
			mLocationNameEdit.setText((CharSequence) locationInfo.get(0));
			mLocationNameEdit.setSelection(mLocationNameEdit.getText().length()); 
			connectSsidView.setText((CharSequence) locationInfo.get(1));
			volumeButtonState = ((Integer)locationInfoInt.get(2)).intValue();
			if (volumeButtonState == 1) {
				volumeRadioButton.setBackgroundResource(R.drawable.btn_on_01);
			} else {
				volumeRadioButton.setBackgroundResource(R.drawable.btn_off_01);
			}
			ringtoneButtonState  = ((Integer)locationInfoInt.get(6)).intValue();
			if (ringtoneButtonState == 1) {
				ringtoneRadioButton.setBackgroundResource(R.drawable.btn_on_01);
			} else {
				ringtoneRadioButton.setBackgroundResource(R.drawable.btn_off_01);
			}
			if( ((Integer)locationInfoInt.get(7)).intValue() == 5){
				saveRadioState = 1;
				
			}else{
			  saveRadioState  = ((Integer)locationInfoInt.get(7)).intValue();
			}
			if(saveRadioState == 1){
				saveRadioButton.setBackgroundResource(R.drawable.btn_on_01);
			}else{
				saveRadioButton.setBackgroundResource(R.drawable.btn_off_01);
			}
			if(locationInfo.get(4)!=null){
				Uri ringtone=Uri.parse((String)locationInfo.get(4));
				ringtoneUri = ringtone.toString();
				ringtoneText.setText (getRingtoneTitle(ringtone));
			}
			mAlarmVolume = ((Integer)locationInfoInt.get(5)).intValue();
			mRingVolume = ((Integer)locationInfoInt.get(4)).intValue();
			mMediaVolume = ((Integer)locationInfoInt.get(3)).intValue();
			mediaValueView.setText(String.valueOf(mMediaVolume));
			ringValueView.setText(String.valueOf(mRingVolume));
			alarmValueView.setText(String.valueOf(mAlarmVolume));

			locationBean.ssidName = (String) locationInfo.get(1);
			locationBean.mac = (String) locationInfo.get(2);
			locationBean.lac = serviceHelper.getLacCid();
			locationBean.useVolume = volumeButtonState;
			locationBean.mediaVolume = ((Integer)locationInfoInt.get(3)).intValue();
			locationBean.ringVolume = ((Integer)locationInfoInt.get(4)).intValue();
			locationBean.alarmVolume = ((Integer)locationInfoInt.get(5)).intValue();
			locationBean.useRingtone = ringtoneButtonState;
			locationBean.ringtone = (String)locationInfo.get(4);
			locationBean.checkState = saveRadioState;
		}
		// The matched branch never sets the SSID label, so it is set here from the intent for both
		// cases.
		connectSsidView.setText((CharSequence) locationInfo.get(1));
	}

	/**
	 * In edit mode it applies nothing unless the device is connected to a named stored location.
	 * When it proceeds, it records in "Planning" that settings were applied, then sets volumes and
	 * ringtone only for the toggles that are on.
	 */
	final void applySettings() {
    
	if (isEdit) {
		if (!isEditingCurrentLocation()) {
			return;
		}
    }

	SharedPreferences sharedPref = appContext.getSharedPreferences("Planning", 0);

	SharedPreferences.Editor sharedPrefEditor = sharedPref.edit();
	sharedPrefEditor.putBoolean("volringwallpaper_is_set", true);
	 // Committed on its own, so the flag persists even when neither the volume nor the ringtone
	 // branch runs.
	 sharedPrefEditor.commit();

	if(volumeButtonState == 1)
	{
	Log.d(TAG, "mVolumeButtonState == 1 set volume");
	// Stream 3 is STREAM_MUSIC, 2 is STREAM_RING and 4 is STREAM_ALARM. The old levels are read
	// before they are overwritten so they can be stored as vol_media, vol_ring and vol_alarm.
	int oldMediaVolume = this.audioManager.getStreamVolume(3);
	int oldRingVolume = this.audioManager.getStreamVolume(2);
	int oldAlarmVolume = this.audioManager.getStreamVolume(4);
	// Flag 0 changes the level without showing the system volume UI.
	this.audioManager.setStreamVolume(4, this.mAlarmVolume, 0);
	this.audioManager.setStreamVolume(2, this.mRingVolume, 0);
	this.audioManager.setStreamVolume(3, this.mMediaVolume, 0);
	  
	sharedPrefEditor.putBoolean("is_volume_used", true);
	sharedPrefEditor.putInt("vol_media", oldMediaVolume);
	sharedPrefEditor.putInt("vol_ring", oldRingVolume);
	sharedPrefEditor.putInt("vol_alarm", oldAlarmVolume);
	sharedPrefEditor.putInt("vol_media_set", mMediaVolume);
	sharedPrefEditor.putInt("vol_ring_set", mRingVolume);
	sharedPrefEditor.putInt("vol_alarm_set", mAlarmVolume);
	sharedPrefEditor.commit();
	}
	// Needs both the toggle on and a picked URI. The previous default ringtone is saved under
	// "ringtone" and the new one under "ringtone_set".
	if(ringtoneButtonState == 1 && ringtoneUri != null)
	{
        Log.d(TAG, "mRingtoneButtonState == 1 set ringtone");  
		Uri myUri = RingtoneManager.getActualDefaultRingtoneUri(this.appContext, RingtoneManager.TYPE_RINGTONE);
		Uri ringtone = Uri.parse(ringtoneUri);
		// An empty string is stored when no default ringtone was set.
		String oldRingtone = "";
		if(myUri!=null){
			oldRingtone = myUri.toString();
		}
		RingtoneManager.setActualDefaultRingtoneUri(this.appContext, RingtoneManager.TYPE_RINGTONE, ringtone);
		
		sharedPrefEditor.putBoolean("is_ringtone_used", true);
		sharedPrefEditor.putString("ringtone_set", ringtoneUri);
		sharedPrefEditor.putString("ringtone", oldRingtone);
		sharedPrefEditor.commit();
	} 
}
	
	/**
	 * Turns a ringtone URI into a label. The default-ringtone settings URI maps to a string
	 * resource. Any other URI is queried for MediaStore's DATA path and reduced to its last path
	 * segment; a null or empty cursor gives "". The uri must be non-null.
	 */
	public String getRingtoneTitle(Uri uri){
			     Log.i(TAG,"uriToString uri is:"+uri);
			     String[] cols = new String[]{MediaStore.Audio.Media.DATA};
			     String retStr;
			     if (uri.toString().equals("content://settings/system/ringtone"))
			     {
			    	 retStr = getResources().getString(R.string.default_ringtone);
			     }
			     else
			     {
				     ContentResolver resolver = getContentResolver();
				     Cursor cur = resolver.query(uri, cols,null,null,null);			     
				     if(cur== null || cur.getCount() == 0)
				     {
				    	 if (cur != null) {
				    		 cur.close();
				    	 }
				    	 retStr = "";
				     }
				     else
				     {
					     cur.moveToFirst();
					     retStr = cur.getString(cur.getColumnIndex(cols[0]));
					     cur.close();
					     // keep only the file name of the ringtone path
				         if (retStr.indexOf("/")!=-1)
					     {
					    	 // Example: "/sdcard/Ringtones/song.mp3" becomes "song.mp3", and a
					    	 // value with no slash is returned whole.
					    	 String[] temp = retStr.split("/");
					    	 retStr =  temp[temp.length - 1];
					     }
				     }
			     }
			     return retStr;
	}
	 /**
	  * Closes the screen. When it was opened from the service, it also starts IntelligentWLAN in a
	  * new task, since 268435456 is FLAG_ACTIVITY_NEW_TASK, and marks that launch with an extra.
	  */
	 final void exitActivity()
	 {
	 
		finish();
		if (fromService) {
				 Intent serviceIntent = new Intent();
				serviceIntent.setFlags(268435456);
				serviceIntent.setClass(this, IntelligentWLAN.class);
				serviceIntent.putExtra("location_info_is_not_from_wilink", true);
				startActivity(serviceIntent);
			}
		
	}
	
	 /**
	  * Saves the form over the existing record. An empty remark name only shows a toast and writes
	  * nothing. The ringtone title is cleared and the upload and sync flags reset to 0 on every
	  * save.
	  */
	 final void updateEditSsid()
	 {
		 Log.i(TAG, "updateEditSsid()");
		 
		 if((mLocationNameEdit.getText().toString()!=null)&&(mLocationNameEdit.getText().toString().length()>0))
		 {
			 Log.i(TAG, "mLocationName.getText().toString()"+mLocationNameEdit.getText().toString());
				locationBean.locationName = mLocationNameEdit.getText().toString();
				locationBean.checkState = saveRadioState;
				locationBean.ringtoneTitle = "";
				locationBean.uploadFlag = 0;
				locationBean.syncFlag = 0;
				locationBean.useVolume = volumeButtonState;
				locationBean.mediaVolume = mMediaVolume;
				locationBean.ringVolume = mRingVolume;
				locationBean.alarmVolume = mAlarmVolume;
				locationBean.useRingtone = ringtoneButtonState;
				locationBean.ringtone = ringtoneUri;
				LocationDao.updateLocation(locationBean, getContentResolver());
		 }else
		 {
			 Toast.makeText(this, R.string.remark_is_null, Toast.LENGTH_SHORT).show();
		 }
				
	 }

	 /**
	  * Inserts the form as a new record under the same empty-name rule as updateEditSsid. The
	  * insert is refused with a toast while the service manager reports LAC/CID "0,0", and an
	  * insert failure is only logged.
	  */
	 final void addAndEditSsid()
	 {
		 Log.i(TAG, "addAndEditSsid()");
		 
		 if((mLocationNameEdit.getText().toString()!=null)&&(mLocationNameEdit.getText().toString().length()>0))
		 {
			 Log.i(TAG, "mLocationName.getText().toString()"+mLocationNameEdit.getText().toString());
			locationBean.locationName = mLocationNameEdit.getText().toString();
			locationBean.checkState = saveRadioState;
			locationBean.ringtoneTitle = "";
			locationBean.uploadFlag = 0;
			locationBean.syncFlag = 0;
			locationBean.useVolume = volumeButtonState;
			locationBean.mediaVolume = mMediaVolume;
			locationBean.ringVolume = mRingVolume;
			locationBean.alarmVolume = mAlarmVolume;
			locationBean.useRingtone = ringtoneButtonState;
			locationBean.ringtone = ringtoneUri;
			String lacCid = serviceHelper.getLacCid();
			if (!lacCid.equals("0,0")) {
				boolean isSuccess = LocationDao.addLocation(locationBean, getContentResolver());
				if (!isSuccess) {
					Log.i(TAG, "addAndEditSsid(location_add_error)");
				}
	
			} else {
				Toast.makeText(this, R.string.location_gps_not_connect, Toast.LENGTH_SHORT).show();
			}
		 }else
		 {
		    Toast.makeText(this, R.string.remark_is_null, Toast.LENGTH_SHORT).show();
		 }
	}

	/**
	 * Positive action of the volume dialog: it copies the dialog's three levels into the form and
	 * turns the volume toggle on. removeDialog(10) discards the dialog, so the next request for id
	 * 10 rebuilds it with these levels.
	 */
	@Override
	public void onClick(View paramView)
	{
		  Log.i(TAG,"after click volume pos button,");
		  this.mAlarmVolume = mVolumeDialog.getAlarmVolume();
		  this.mRingVolume = mVolumeDialog.getRingVolume();
		  this.mMediaVolume = mVolumeDialog.getMediaVolume();
		  mVolumeDialog.cancel();
		  removeDialog(10);
		  this.alarmValueView.setText(String.valueOf(this.mAlarmVolume));
		  this.ringValueView.setText(String.valueOf(this.mRingVolume));
		  this.mediaValueView.setText(String.valueOf(this.mMediaVolume));
		  volumeButtonState = 1;
		  volumeRadioButton.setBackgroundResource(R.drawable.btn_on_01);		  
	}
	/**
	 * Extras are read before init runs, because both fill paths index into locationInfo and
	 * locationInfoInt. Intents lacking them would fail there.
	 */
	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);

		setContentView(R.layout.location_new_add);
		appContext = getApplicationContext();
	    audioManager = ((AudioManager)getSystemService(Context.AUDIO_SERVICE));
	    wifiManager  = (WifiManager)this.appContext.getSystemService(Context.WIFI_SERVICE);
	    serviceHelper = LocationListener.getServiceManager();
	    locationBean = new LocationBean();

		locationInfo = getIntent().getStringArrayListExtra("location_info");
		locationInfoInt = getIntent().getIntegerArrayListExtra("location_info_int");
		isEdit = getIntent().getBooleanExtra("location_info_is_edit", false);
		
		isAddAndEdit = getIntent().getBooleanExtra("location_info_is_add_and_edit", false);
		fromService = getIntent().getBooleanExtra("location_info_is_from_service", false);
		fromNotification  = false;
		fromNotification = getIntent().getBooleanExtra("location_info_is_click_notification", false);
		
		locationTextView = (TextView) findViewById(R.id.location_text);
		connectSsidView  = (TextView) findViewById(R.id.connect_to_ssid);
		mLocationNameEdit = ((EditText) findViewById(R.id.remark_edit));
		mLocationNameEdit.setOnClickListener(new ShowRemarkPopupClickListener(this));
		connectTitleView  = findViewById(R.id.location_connect_title);
		connectTitleView.setOnClickListener(new FirstActionClickListener(this));
	    saveButton        = (TextView) findViewById(R.id.location_save_button);
	    cancelButton      = (TextView) findViewById(R.id.location_cancel_button);
	    cancelButton.setOnClickListener(new SecondActionClickListener(this));
	    mediaValueView    = (TextView) findViewById(R.id.media_value);
	    ringValueView     = (TextView) findViewById(R.id.ring_value);
	    alarmValueView    = (TextView) findViewById(R.id.alarm_value);
        
	    volumeInfoView    = findViewById(R.id.location_volume_info);
	    volumeInfoView.setOnClickListener(new VolumeLayoutClickListener(this));
	    
	    saveRadioButton    = (Button) findViewById(R.id.save_radio_button);
	    // saveRadioState still holds its default 0 here, so the button starts off until init
	    // restores the real state.
	    if(saveRadioState == 1){
	    	saveRadioButton.setBackgroundResource(R.drawable.btn_on_01);
		}else{
			saveRadioButton.setBackgroundResource(R.drawable.btn_off_01);
		}
	    saveRadioButton.setOnClickListener(new FirstToggleListener(this));
	    volumeRadioButton = (Button) findViewById(R.id.volume_radio_button);
	    volumeRadioButton.setOnClickListener(new SecondToggleListener(this));
	    ringtoneText = (TextView) findViewById(R.id.ringtone_text);
	    ringtoneRadioButton = (Button) findViewById(R.id.ringtone_radio_button);
	    ringtoneRadioButton.setOnClickListener(new ThirdToggleListener(this));
	    
	    ringtoneInfoView = findViewById(R.id.switch_ringtone_info);
	    ringtoneInfoView.setOnClickListener(new SwitchRingtoneClickListener(this));
 
		// When location management is already on, the shared service manager exists and the form
		// is filled at once.
		if(LocationListener.isLocationManagementOn())
		{
			Log.d(TAG,"mSerivceManager is not null");
			serviceHelper = LocationListener.getServiceManager();
			init();
		}else
		{
			// init() runs from onCloudStatusChanged once the service manager is ready
			LocationListener.setServiceManager(new LinkZoneServiceManager(appContext,this,0));
			Log.e(TAG, "mSerivceManager is null,deley");
		}
	}
	  
	@Override
	protected Dialog onCreateDialog(int paramInt)
	{
	   return createVolumeDialog(paramInt);
	}
	 /**
	  * Only id 10 builds a new dialog, seeded with the current levels. Any other id returns
	  * whatever mVolumeDialog already holds, which may be null.
	  */
	 protected AlertDialog createVolumeDialog(int paramInt)
	{
	
	Log.d(TAG,"onCreateDialog");
	switch(paramInt)
	{
	   case 10:
		   mVolumeDialog = new VolumeDialog(this,mMediaVolume,mRingVolume,mAlarmVolume);  
	       break;
	}
	return mVolumeDialog;
	}
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	 {
		// The first back press (repeat count 0) runs exitActivity, and the event still reaches the
		// default handling.
		if( (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
			Log.d(TAG, "KEYCODE_BACK");
			exitActivity();
		}
		return super.onKeyDown(keyCode, event);
	 }
	 
	 @Override
	 protected void onPause()
	 {
		super.onPause();
		Log.i(TAG, "onPause()");
	 }
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data)
	 {

		  super.onActivityResult(requestCode, resultCode, data);

		  Log.i(TAG,"requestCode:" + requestCode + "   resultCode:"+resultCode);
		// 22 is the ringtone picker request. A cancelled pick or a null URI leaves the current
		// ringtone unchanged; either way the pick is over.
		if (requestCode == 22) {
		  pickingRingtone = false;
		}
		// A picked URI, including the default entry, always turns the ringtone toggle on.
		if (resultCode == Activity.RESULT_OK && requestCode == 22) {
		  Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		  Log.i(TAG,"URI:" + uri);
		  
		  if(uri != null)
		  {
			  // Picking the "default ringtone" entry is resolved to the concrete current default.
			  // If there is none, ringtoneUri keeps its old value and only an error is logged.
			  if( uri.toString().equals("content://settings/system/ringtone"))
			  {
				  Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
				  if(defaultRingtoneUri!=null)
				  {
					  ringtoneUri = defaultRingtoneUri.toString();
					  ringtoneText.setText(getRingtoneTitle(defaultRingtoneUri));
				  }else	{
				      Log.e(TAG, "defaultRingtoneUri == NULL");
	            }
			  }
			  else
			  {
				ringtoneUri = uri.toString();
				ringtoneText.setText(getRingtoneTitle(uri));
			  }
			  Log.d(TAG, "onActivityResult ringtone = " + ringtoneUri);
			  ringtoneButtonState = 1;
			  ringtoneRadioButton.setBackgroundResource(R.drawable.btn_on_01);
		  }
		}
	}
	
	/**
	 * True only when the Wi-Fi connection has reached COMPLETED and its BSSID equals the mac of
	 * any stored location with a non-empty name. That location need not be the one on this screen.
	 */
	public boolean isEditingCurrentLocation() {
		WifiInfo localWifiInfo = this.wifiManager.getConnectionInfo();
		if ((localWifiInfo != null)
				&& (localWifiInfo.getSSID() != null)
				&& (localWifiInfo.getSupplicantState() != null)
				&& (localWifiInfo.getSupplicantState().equals(
						SupplicantState.COMPLETED))) {
			ArrayList locationsInfo = LocationDao
					.getAllLocations(getContentResolver());
			if ((locationsInfo != null) && (locationsInfo.size() > 0)) {
				for (Object location : locationsInfo) {
					LocationBean loctionBean = (LocationBean) location;
					if (!loctionBean.mac.equals(localWifiInfo.getBSSID()))
						continue;
					if ((loctionBean.locationName == null)
							|| (loctionBean.locationName.length() <= 0))
						continue;
					Log.i(TAG, "isEditingTheCurrentLocation() true ");
					return true;
				}

			}
		}

		Log.i(TAG, "isEditingTheCurrentLocation() false ");
		return false;
	}

	 /**
	  * Callback from the LinkZoneServiceManager created in onCreate. The status value is ignored
	  * and the form is filled.
	  */
	 @Override
	 public void onCloudStatusChanged(int paramInt)
	 {
		init();
	 }
	 @Override
	 protected void onResume() {
		super.onResume();
        Log.i(TAG, "OnResume");
	 }
	 
	  /**
	   * A touch that reaches the activity closes the remark popup and drops it, so the next
	   * showPopup builds a fresh one.
	   */
	  @Override
	  public boolean onTouchEvent(MotionEvent event) {
		  if(popupWindow!=null && popupWindow.isShowing()){
			  popupWindow.dismiss();
			  popupWindow = null;
		  }
		return super.onTouchEvent(event);
	 }
}
