/*
 * A screen that edits one rule tying a Wi-Fi network to a place (home, work or out), optional
 * media/ring/alarm volumes, an optional ringtone and a save toggle. onActivityCreated calls
 * loadArguments, which fills the views at once through initLocationState when location management
 * is on; otherwise it registers a new LinkZoneServiceManager with this fragment as listener, and
 * onValueChanged fills them later. The user's choices collect in fields and are copied into
 * locationBean. The back key writes that bean to LocationSql as an update or an add, may push the
 * volumes and ringtone to the device, and may open IntelligentWLAN. The view tree is inflated once
 * and reused.
 */
package zte.com.wilink.wifi.subitems;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

import zte.com.wilink.R;
import zte.com.wilink.db.LocationSql;
import zte.com.wilink.location.IntelligentWLAN;
import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.location.VolumeDialog;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ValueListener;

/**
 * Fragment for creating and editing WiFi rules.
 */
public class WiFiLocationFragment extends BaseFragment implements View.OnClickListener, ValueListener {
    static String LOG_TAG = "logtrace";
    /**
     * Argument keys that loadArguments reads: a string list and an integer list describing the
     * entry, plus boolean flags for edit mode, launch from the service and launch from a
     * notification.
     */
    public static final String KEY_LOCATION_INFO = "location_info";
    public static final String KEY_IS_EDIT = "location_info_is_edit";
    public static final String KEY_IS_FROM_SERVICE = "location_info_is_from_service";
    public static final String KEY_IS_ADD_AND_EDIT = "location_info_is_add_and_edit";
    public static final String KEY_LOCATION_INFO_INT = "location_info_int";
    public static final String KEY_IS_CLICK_NOTIFICATION = "location_info_is_click_notification";
    /**
     * The three toggles treat STATE_ONE as on; any other value, including a raw stored 5, shows
     * the off drawable.
     */
    private static final int STATE_ZERO = 0;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_FOUR = 4;
    /**
     * Dialog id shared by createDialog and the removeDialog call in onClick.
     */
    private static final int DIALOG_VOLUME = 10;
    private static final int VOLUME_TWO = 2;
    private static final int VOLUME_THREE = 3;
    private static final int KEY_HOME_PLACE = 4;
    private static final int KEY_WORK_PLACE = 5;
    private static final int KEY_OUT_PLACE = 6;
    private static final int KEY_PLACE_SEVEN =7;
    private static final int KEY_PLACE_EIGHT =8;
    private View outView;
    private View workView;
    private View homeView;
    /**
     * Indices read from this list: 0 location name, 1 SSID, 2 MAC, 4 ringtone URI string (may be
     * null).
     */
    private ArrayList<String> locationInfo;
    /**
     * Indices read from this list: 2 volume toggle, 3 media volume, 4 ring volume, 5 alarm volume,
     * 6 ringtone toggle, 7 save/check state, 8 place.
     */
    private ArrayList<Integer> locationInfoInt;
    /**
     * True when the arguments say edit, or when fillNewState finds a stored entry for the same
     * SSID and MAC; on back it selects updateEditSsid over addAndEditSsid.
     */
    private boolean isLocationInfoEdit;
    private boolean isAddAndEdit;
    private boolean isFromService;
    private boolean isClickNotification;
    private Context context;
    private WifiManager wifiManager;
    /**
     * The record written to LocationSql; identity fields are set in fillEditState or fillNewState,
     * and the working values are copied in again just before saving.
     */
    private LocationBean locationBean;
    private LinkZoneServiceManager serviceConnector;
    private View rootView;
    private TextView locationText;
    private TextView mediaValue;
    private TextView ringValue;
    private TextView alarmValue;
    private TextView ringtoneText;
    private AudioManager audioManager;
    Button saveRadioButton;
    Button volumeRadioButton;
    Button ringtoneRadioButton;
    /**
     * Working volume levels; set from the arguments or a stored entry and replaced by the volume
     * dialog in onClick.
     */
    int mediaVolume;
    int ringVolume;
    int alarmVolume;
    /**
     * Raw toggle states; each is compared only against STATE_ONE.
     */
    int saveState;
    int volumeButtonState;
    int ringtoneButtonState;
    private View ringtoneInfoView;
    private View volumeInfoView;
    /**
     * Request code that onActivityResult matches for the ringtone picker result.
     */
    static final int REQUEST_RINGTONE = 22;
    /**
     * String form of the chosen ringtone; stays null until one comes from the arguments, a stored
     * entry or the picker, and applySettings skips the ringtone while it is null.
     */
    String ringtoneUri = null;
    VolumeDialog volumeDialog;
    /**
     * While true, the back key skips addAndEditSsid for a new entry; onActivityResult clears it
     * only on an OK ringtone result.
     */
    boolean isPickingRingtone = false;
    /** 场景 1=家， 2=工作，3=外出*/
    int selectedPlace;
    /**
     * Dismissed and dropped by handleTouchEvent.
     */
    private PopupWindow popupWindow;
    boolean hasPendingFlag;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 加载界面
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates and binds only on the first call, so listeners are attached once; onDestroyView
        // detaches the cached root so it can be returned again here.
        if (rootView == null) {
            rootView = inflater.inflate(zte.com.wilink.R.layout.location_new_add, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    /**
     * Looks up the views and attaches their listeners.
     */
    private void bindViews(View theRoot) {
        // The application context is kept in a field and used later by applySettings and when
        // loadArguments creates a service manager.
        context = getActivity().getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Provisional value; loadArguments and initLocationState fetch it again, since it may be
        // set after this point.
        serviceConnector = LocationListener.getServiceManager();
        locationBean = new LocationBean();
        locationText = (TextView) theRoot.findViewById(R.id.location_text);
        homeView = theRoot.findViewById(R.id.home_view);
        workView = theRoot.findViewById(R.id.work_view);
        outView = theRoot.findViewById(R.id.out_view);
        // Each place view gets its own listener object holding this fragment.
        homeView.setOnClickListener(new LocationModeOneListener(this));
        workView.setOnClickListener(new LocationModeTwoListener(this));
        outView.setOnClickListener(new LocationModeThreeListener(this));
        mediaValue = (TextView) theRoot.findViewById(R.id.media_value);
        ringValue = (TextView) theRoot.findViewById(R.id.ring_value);
        alarmValue = (TextView) theRoot.findViewById(R.id.alarm_value);
        volumeInfoView = theRoot.findViewById(R.id.location_volume_info);
        volumeInfoView.setOnClickListener(new VolumeSwitchListener(this));

        saveRadioButton = (Button) theRoot.findViewById(R.id.save_radio_button);
        // saveState is still its field default of 0 on the first bind, so the save button starts
        // off until a fill method sets it.
        if (saveState == STATE_ONE) {
            saveRadioButton.setBackgroundResource(R.drawable.btn_on);
        } else {
            saveRadioButton.setBackgroundResource(R.drawable.btn_off);
        }
        saveRadioButton.setOnClickListener(new LocationToggleFirstListener(this));

        volumeRadioButton = (Button) theRoot.findViewById(R.id.volume_radio_button);
        volumeRadioButton.setOnClickListener(new LocationToggleSecondListener(this));
        ringtoneText = (TextView) theRoot.findViewById(R.id.ringtone_text);
        ringtoneRadioButton = (Button) theRoot.findViewById(R.id.ringtone_radio_button);
        ringtoneRadioButton.setOnClickListener(new LocationToggleThirdListener(this));

        ringtoneInfoView = theRoot.findViewById(R.id.switch_ringtone_info);
        // The ringtone row has its own listener, separate from the ringtone toggle button.
        ringtoneInfoView.setOnClickListener(new SwitchRingtoneListener(this));
    }


    /**
     * Reads the arguments and fills the views once the service manager is available.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded and the views keep their bound defaults.
        if (bundle != null) {
            locationInfo = bundle.getStringArrayList(KEY_LOCATION_INFO);
            locationInfoInt = bundle.getIntegerArrayList(KEY_LOCATION_INFO_INT);
            isLocationInfoEdit = bundle.getBoolean(KEY_IS_EDIT, false);
            isAddAndEdit = bundle.getBoolean(KEY_IS_ADD_AND_EDIT, false);
            isFromService = bundle.getBoolean(KEY_IS_FROM_SERVICE, false);
            isClickNotification = false;
            isClickNotification = bundle.getBoolean(KEY_IS_CLICK_NOTIFICATION, false);

            // When location management is already on, the service manager exists and the views are
            // filled now; otherwise a new manager is created with this fragment as its
            // ValueListener, and the views are filled when it calls onValueChanged.
            if (LocationListener.isLocationManagementOn()) {
                Log.d(LOG_TAG, "mSerivceManager is not null");
                serviceConnector = LocationListener.getServiceManager();
                initLocationState();
            } else {
                LocationListener.setServiceManager(new LinkZoneServiceManager(context,
                        this, 0));
                Log.e(LOG_TAG, "mSerivceManager is null,deley");
            }
        }
    }

    /**
     * Fills the views for editing an existing entry or for adding a new one.
     */
    private void initLocationState() {
        // Fetched again because the manager may have been installed by loadArguments after
        // bindViews ran.
        serviceConnector = LocationListener.getServiceManager();
        if (this.isLocationInfoEdit) {
            Log.i(LOG_TAG, "isLocationInfoEdit == true");
            fillEditState();
        } else {
            Log.i(LOG_TAG, "isLocationInfoEdit == false");
            // Both flags are reset before fillNewState, which sets isLocationInfoEdit back to true
            // if it finds a matching stored entry.
            this.isLocationInfoEdit = false;
            this.isAddAndEdit = false;
            fillNewState();
        }
    }

    /**
     * if the popupwindow is showing,close it
     */
    public boolean handleTouchEvent(MotionEvent theEvent) {
        // Closes any open popup on a touch; returning false leaves the event unconsumed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return false;
    }

    /**
     * Fills the views from the arguments of the entry being edited.
     */
    private void fillEditState() {
        Log.i(LOG_TAG, "LOCATION_NAME = " + locationInfo.get(0));
        Log.i(LOG_TAG, "SSID_NAME = " + locationInfo.get(1));
        Log.i(LOG_TAG, " ALARM_VOLUME=" + String.valueOf(locationInfoInt.get(5)));

        // Place and label are set first; the three toggles then follow the integer list.
        selectedPlace = locationInfoInt.get(8);
        updatePlaceButtons();
        showConnectStatus();
        volumeButtonState = locationInfoInt.get(2);
        if (volumeButtonState == STATE_ONE) {
            volumeRadioButton.setBackgroundResource(R.drawable.btn_on);
        } else {
            volumeRadioButton.setBackgroundResource(R.drawable.btn_off);
        }
        ringtoneButtonState = locationInfoInt.get(6);
        if (ringtoneButtonState == STATE_ONE) {
            ringtoneRadioButton.setBackgroundResource(R.drawable.btn_on);
        } else {
            ringtoneRadioButton.setBackgroundResource(R.drawable.btn_off);
        }
        saveState = locationInfoInt.get(7);
        if (saveState == STATE_ONE) {
            saveRadioButton.setBackgroundResource(R.drawable.btn_on);
        } else {
            saveRadioButton.setBackgroundResource(R.drawable.btn_off);
        }
        
        // The ringtone label and ringtoneUri change only when index 4 holds a string; otherwise
        // ringtoneUri keeps its earlier value.
        if (null != locationInfo.get(4)) {
            Uri mUriLong = Uri.parse(locationInfo.get(4));
            ringtoneUri = mUriLong.toString();
            ringtoneText.setText(getRingtoneName(mUriLong));
        }
        alarmVolume = locationInfoInt.get(5);
        ringVolume = locationInfoInt.get(4);
        mediaVolume = locationInfoInt.get(3);
        mediaValue.setText(String.valueOf(mediaVolume));
        ringValue.setText(String.valueOf(ringVolume));
        alarmValue.setText(String.valueOf(alarmVolume));
        locationBean.locationName = locationInfo.get(0);
        locationBean.ssidName = locationInfo.get(1);
        locationBean.mac = locationInfo.get(2);
        // In edit mode the bean gets no LAC value, while fillNewState asks the service manager for
        // one.
        locationBean.lac = null;
        locationBean.useVolume = volumeButtonState;
        locationBean.mediaVolume = locationInfoInt.get(3);
        locationBean.ringVolume = locationInfoInt.get(4);
        locationBean.alarmVolume = locationInfoInt.get(5);
        locationBean.useRingtone = ringtoneButtonState;
        locationBean.ringtone = locationInfo.get(4);
        // The bean maps a stored check state of 5 to STATE_ONE and copies any other value as is.
        if (locationInfoInt.get(7) == 5) {
            locationBean.checkState = STATE_ONE;
        } else {
            locationBean.checkState = locationInfoInt.get(7);
        }

    }

    /**
     * Fills the views for a new entry, taking the values of a stored entry
     * for the same network if there is one.
     */
    private void fillNewState() {
        // Searches every stored location; the first entry whose SSID and MAC equal the arguments
        // and whose name is non-empty is taken as the existing rule, and the method switches to
        // edit mode.
        ArrayList<LocationBean> mLoctionList = LocationSql
                .getAllLocations(getActivity().getContentResolver());
        Log.i(LOG_TAG, "showNewAddSsid() ");

        if (mLoctionList != null && mLoctionList.size() > 0) {
            for (LocationBean loctionBean : mLoctionList) {
                Log.i(LOG_TAG, "loctionBean.ssidName   = " + loctionBean.ssidName);
                Log.i(LOG_TAG, "loctionBean.locationName = " + loctionBean.locationName);
                if (loctionBean.ssidName.equals(locationInfo.get(1))
                        && loctionBean.mac.equals(locationInfo.get(2)) && loctionBean.locationName != null
                        && loctionBean.locationName.length() > 0) {
                    Log.i(LOG_TAG, "loctionBean.ischock :" + loctionBean.checkState);
                    isLocationInfoEdit = true;
                    // A stored check state of 5 turns saving on; otherwise a launch from a
                    // notification turns it on, else the stored value is kept. Example: stored 0
                    // with isClickNotification true gives saveState 1 and the on drawable.
                    if (loctionBean.checkState == 5) {
                        saveState = STATE_ONE;
                    } else {
                        if (isClickNotification) {
                            saveState = STATE_ONE;
                        } else {
                            saveState = loctionBean.checkState;
                        }
                    }
                    if (saveState == STATE_ONE) {
                        saveRadioButton.setBackgroundResource(R.drawable.btn_on);
                    } else {
                        saveRadioButton.setBackgroundResource(R.drawable.btn_off);
                    }
                    volumeButtonState = loctionBean.useVolume;
                    if (volumeButtonState == STATE_ONE) {
                        volumeRadioButton.setBackgroundResource(R.drawable.btn_on);
                    } else {
                        volumeRadioButton.setBackgroundResource(R.drawable.btn_off);
                    }

                    ringtoneButtonState = loctionBean.useRingtone;
                    if (ringtoneButtonState == STATE_ONE) {
                        ringtoneRadioButton.setBackgroundResource(R.drawable.btn_on);
                    } else {
                        ringtoneRadioButton.setBackgroundResource(R.drawable.btn_off);
                    }
                    // With a stored saveState of 5, name, volumes and ringtone come from the
                    // arguments. Otherwise volumes and ringtone come from the stored entry, which
                    // also supplies extraInfo.
                    if (loctionBean.checkState == 5) {
                        locationBean.locationName = locationInfo.get(0);
                        alarmVolume = locationInfoInt.get(5);
                        ringVolume = locationInfoInt.get(4);
                        mediaVolume = locationInfoInt.get(3);
                        locationBean.mediaVolume = locationInfoInt.get(3);
                        locationBean.ringVolume = locationInfoInt.get(4);
                        locationBean.alarmVolume = locationInfoInt.get(5);
                        locationBean.ringtone = locationInfo.get(4);

                        if (null != locationInfo.get(4)) {
                            Uri mUriLong = Uri.parse(locationInfo.get(4));
                            ringtoneUri = mUriLong.toString();
                            ringtoneText.setText(getRingtoneName(mUriLong));
                        }
                        Log.d(LOG_TAG, "mLocationInfo.get(RINGTONE_URI):" + locationInfo.get(4));
                    } else {
                        if (null != loctionBean.ringtone) {
                            ringtoneUri = loctionBean.ringtone;
                            ringtoneText.setText(getRingtoneName(Uri.parse(ringtoneUri)));
                        }
                        alarmVolume = loctionBean.alarmVolume;
                        ringVolume = loctionBean.ringVolume;
                        mediaVolume = loctionBean.mediaVolume;
                        locationBean.remark = loctionBean.remark;
                        locationBean.mediaVolume = loctionBean.mediaVolume;
                        locationBean.ringVolume = loctionBean.ringVolume;
                        locationBean.alarmVolume = loctionBean.alarmVolume;
                        locationBean.ringtone = loctionBean.ringtone;
                        Log.d(LOG_TAG, "loctionBean.ringtone:" + loctionBean.ringtone);
                    }

                    mediaValue.setText(String.valueOf(mediaVolume));
                    ringValue.setText(String.valueOf(ringVolume));
                    alarmValue.setText(String.valueOf(alarmVolume));
                    // SSID and MAC come from the stored entry, LAC/CID is read fresh from the
                    // service manager, and mode is reset to 0.
                    locationBean.ssidName = loctionBean.ssidName;
                    locationBean.mac = loctionBean.mac;
                    locationBean.lac = serviceConnector.getLacCid();
                    locationBean.mode = 0;
                    locationBean.useVolume = volumeButtonState;
                    locationBean.useRingtone = ringtoneButtonState;
                    locationBean.checkState = saveState;
                    // Only the first matching entry is used.
                    break;
                }
            }
        }
        // Reached when the list is null or empty or when no entry matched; the arguments then
        // supply every field, and a check state of 5 again maps to STATE_ONE.
        if (!this.isLocationInfoEdit) {//  all the fields values come from the locationInfo
            Log.i(LOG_TAG, "LOCATION_NAME = " + locationInfo.get(0));
            Log.i(LOG_TAG, "SSID_NAME = " + locationInfo.get(1));
            Log.i(LOG_TAG, "SSID_MAC = " + locationInfo.get(2));
            Log.i(LOG_TAG, " ALARM_VOLUME=" + String.valueOf(locationInfoInt.get(5)));
            showConnectStatus();
            volumeButtonState = locationInfoInt.get(2);
            if (volumeButtonState == STATE_ONE) {
                volumeRadioButton.setBackgroundResource(R.drawable.btn_on);
            } else {
                volumeRadioButton.setBackgroundResource(R.drawable.btn_off);
            }
            ringtoneButtonState = locationInfoInt.get(6);
            if (ringtoneButtonState == STATE_ONE) {
                ringtoneRadioButton.setBackgroundResource(R.drawable.btn_on);
            } else {
                ringtoneRadioButton.setBackgroundResource(R.drawable.btn_off);
            }
            if (locationInfoInt.get(7) == 5) {
                saveState = STATE_ONE;
            } else {
                saveState = locationInfoInt.get(7);
            }
            if (saveState == STATE_ONE) {
                saveRadioButton.setBackgroundResource(R.drawable.btn_on);
            } else {
                saveRadioButton.setBackgroundResource(R.drawable.btn_off);
            }

            if (null != locationInfo.get(4)) {
                Uri uri = Uri.parse(locationInfo.get(4));
                ringtoneUri = uri.toString();
                ringtoneText.setText(getRingtoneName(uri));
            }
            alarmVolume = locationInfoInt.get(5);
            ringVolume = locationInfoInt.get(4);
            mediaVolume = locationInfoInt.get(3);

            mediaValue.setText(String.valueOf(mediaVolume));
            ringValue.setText(String.valueOf(ringVolume));
            alarmValue.setText(String.valueOf(alarmVolume));
            locationBean.locationName = locationInfo.get(0);
            locationBean.ssidName = locationInfo.get(1);
            locationBean.mac = locationInfo.get(2);
            // The bean gets the current LAC/CID string; addAndEditSsid checks that string again
            // before inserting.
            locationBean.lac = serviceConnector.getLacCid();
            locationBean.useVolume = volumeButtonState;
            locationBean.mediaVolume = locationInfoInt.get(3);
            locationBean.ringVolume = locationInfoInt.get(4);
            locationBean.alarmVolume = locationInfoInt.get(5);
            locationBean.useRingtone = ringtoneButtonState;
            locationBean.ringtone = locationInfo.get(4);
            locationBean.checkState = saveState;
        }
        // Runs on both paths, so the network label and the place buttons (from index 8) are always
        // set.
        showConnectStatus();
        selectedPlace = locationInfoInt.get(8);
        updatePlaceButtons();
    }

    /**
     * Copies the working toggles, volumes, ringtone and place into the bean, clears remark, mode
     * and flag, and updates the stored row; name, SSID and MAC stay as the fill methods set them.
     */
    private void updateEditSsid() {
        Log.i(LOG_TAG, "updateEditSsid()");
        locationBean.checkState = saveState;
        locationBean.remark = "";
        locationBean.mode = 0;
        locationBean.flag = 0;
        locationBean.useVolume = volumeButtonState;
        locationBean.mediaVolume = mediaVolume;
        locationBean.ringVolume = ringVolume;
        locationBean.alarmVolume = alarmVolume;
        locationBean.useRingtone = ringtoneButtonState;
        locationBean.ringtone = ringtoneUri;
        locationBean.contextualType = this.selectedPlace;  //场景，1=家,2=公司，3=外出
        LocationSql.updateLocation(locationBean, getActivity().getContentResolver());
    }

    /**
     * Same copy as updateEditSsid, then inserts a new row; if the service manager's LAC/CID string
     * is "0,0" nothing is stored and a short toast is shown, and a failed insert is only logged.
     */
    private void addAndEditSsid() {
        Log.i(LOG_TAG, "addAndEditSsid()");
        locationBean.checkState = saveState;
        locationBean.remark = "";
        locationBean.mode = 0;
        locationBean.flag = 0;
        locationBean.useVolume = volumeButtonState;
        locationBean.mediaVolume = mediaVolume;
        locationBean.ringVolume = ringVolume;
        locationBean.alarmVolume = alarmVolume;
        locationBean.useRingtone = ringtoneButtonState;
        locationBean.ringtone = ringtoneUri;
        locationBean.contextualType = this.selectedPlace;  //场景，1=家,2=公司，3=外出
        if (!serviceConnector.getLacCid().equals("0,0")) {
            if (!LocationSql.addLocation(locationBean, getActivity().getContentResolver())) {
                Log.i(LOG_TAG, "addAndEditSsid(location_add_error)");
            }
        } else {
            Toast.makeText(getActivity(),
                    R.string.location_gps_not_connect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the stored entries that match the bean's SSID and MAC.
     */
    public void deleteEditSsid() {
        Log.i(LOG_TAG, "deleteEditSsid:ssid=" + locationBean.ssidName + ",MAC = "
                + locationBean.mac);
        LocationSql
                .deleteLocation(locationBean.ssidName, locationBean.mac, getActivity().getContentResolver());
    }



    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(LOG_TAG, "requestCode:" + requestCode + "   resultCode:" + resultCode);
        Activity activity = getActivity();
        // A cancelled pick changes nothing here, so isPickingRingtone keeps its value.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
            case REQUEST_RINGTONE:
                isPickingRingtone = false;
                // A null picked URI leaves the ringtone and its toggle unchanged, though
                // isPickingRingtone has already been cleared.
                Uri pickedUri = data
                        .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                Log.i(LOG_TAG, "URI:" + pickedUri);
                if (pickedUri != null) {
                    // The picker may return the system default-ringtone alias; it is resolved to
                    // the actual default URI so a concrete media URI is stored instead of the
                    // alias.
                    if (pickedUri.toString().equals("content://settings/system/ringtone")) {
                        Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
                                activity, RingtoneManager.TYPE_RINGTONE);
                        if (defaultRingtoneUri != null) {
                            ringtoneUri = defaultRingtoneUri.toString();
                            ringtoneText.setText(getRingtoneName(defaultRingtoneUri));
                        } else {
                            Log.e(LOG_TAG, "defaultRingtoneUri == NULL");
                        }
                    } else {
                        ringtoneUri = pickedUri.toString();
                        Log.d(LOG_TAG, "pickedUri--> " + pickedUri);
                        ringtoneText.setText(getRingtoneName(pickedUri));
                    }
                    Log.d(LOG_TAG, "onActivityResult ringtone = " + ringtoneUri);
                    // Any non-null pick turns the ringtone toggle on.
                    ringtoneButtonState = STATE_ONE;
                    ringtoneRadioButton.setBackgroundResource(R.drawable.btn_on);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns the file name of the ringtone behind the given uri.
     */
    public String getRingtoneName(Uri uri) {
        Log.i(LOG_TAG, "uriToString uri is:" + uri);
        String picName = "";
        if (uri.toString().equals("content://settings/system/ringtone")) {
            picName = getResources().getString(R.string.default_ringtone);
        } else {
            String[] proj = { MediaStore.Audio.Media.DATA };
            Cursor c = null;
            try {
                c = this.getActivity().getContentResolver().query(uri, proj, null, null, null);
                if (c == null || c.getCount() == 0) {
                    return picName;
                }
                c.moveToFirst();
                picName = c.getString(c
                        .getColumnIndex(proj[STATE_ZERO]));
                if (picName.indexOf("/") != -1) {
                    String sub[] = picName.split("/");
                    picName = sub[sub.length - 1];
                }
            } catch (Exception e) {
                Log.e(LOG_TAG, "[uriToString] e = " + e.toString());
                picName = "";
            } finally {
                // The cursor is closed on every path, including the early return for an empty
                // result.
                if (c != null) {
                    c.close();
                }
            }
            Log.i(LOG_TAG, "picName :" + picName);
        }
        return picName;
    }

    private void reserved() {
    }

    // life cycle override methods

    public void onStart() {
        super.onStart();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, after onCreateView has bound the views that the fill methods
        // write to.
        loadArguments();
    }

    public void onResume() {
        super.onResume();
        com.umeng.a.f.b(getActivity());
    }

    public void onPause() {
        super.onPause();
        com.umeng.a.f.a(getActivity());
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached root from its old container so the next onCreateView can attach the
        // same view again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
    }

    public Animation onCreateAnimation(int aTransit, boolean enter, int aNextAnim) {
        return super.onCreateAnimation(aTransit, enter, aNextAnim);
    }

    /**
     * Handles the volume dialog's button, since createDialog passes this fragment as its click
     * listener. It reads the three levels, closes and removes the dialog so the next createDialog
     * builds a fresh one with these values, shows the levels, and turns the volume toggle on.
     */
    @Override
    public void onClick(View v) {
        Log.i(LOG_TAG, "after click volume pos button,");
        alarmVolume = volumeDialog.getAlarmVolume();
        ringVolume = volumeDialog.getRingVolume();
        mediaVolume = volumeDialog.getMediaVolume();
        volumeDialog.cancel();
        getActivity().removeDialog(DIALOG_VOLUME);
        alarmValue.setText(String.valueOf(alarmVolume));
        ringValue.setText(String.valueOf(ringVolume));
        mediaValue.setText(String.valueOf(mediaVolume));
        volumeButtonState = STATE_ONE;
        volumeRadioButton.setBackgroundResource(R.drawable.btn_on);
    }

    private void startIntelligentWlan() {
        // Only a fragment launched from the service opens IntelligentWLAN, in a new task and with
        // an extra marking that it was not opened from the main app.
        if (isFromService) {
            Intent intelligentWLAN = new Intent();
            intelligentWLAN.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intelligentWLAN.setClass(getActivity(), IntelligentWLAN.class);
            intelligentWLAN.putExtra("location_info_is_not_from_wilink", true);
            startActivity(intelligentWLAN);
        }
    }

    /**
     * 判断是不是修改当前wifi的场景设置
     */
    public boolean isEditingTheCurrentLocation() {
        // Returns false when there is no connection info, no SSID or an IP of 0; otherwise true
        // when any stored entry with the connected BSSID has a non-empty name. Only the MAC is
        // compared, not the SSID.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getSSID() == null || wifiInfo.getIpAddress() == 0) {
            Log.i(LOG_TAG, "isEditingTheCurrentLocation() false ");
            return false;
        }
        ArrayList<LocationBean> loctionSettings = LocationSql
                .getAllLocations(this.getActivity().getContentResolver());
        if (loctionSettings != null && loctionSettings.size() > 0) {
            Iterator<LocationBean> iterator = loctionSettings.iterator();
            while (iterator.hasNext()) {
                LocationBean theSetting = iterator.next();
                if (theSetting.mac.equals(wifiInfo.getBSSID())) {
                    if (theSetting.locationName != null && theSetting.locationName.length() > 0) {
                        Log.i(LOG_TAG, "isEditingTheCurrentLocation() true ");
                        return true;
                    }
                }
            }
        }
        Log.i(LOG_TAG, "isEditingTheCurrentLocation() false ");
        return false;
    }
    
    /**
     * Applies the chosen volumes and ringtone and stores the previous ones.
     */
    private void applySettings() {
        // Device settings change only for a new entry or for an entry of the connected network.
        // The "Planning" preferences are marked first, then each enabled override is applied and
        // recorded.
        if (!this.isLocationInfoEdit || isEditingTheCurrentLocation()) {
            SharedPreferences volRingGps = context.getSharedPreferences("Planning",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor planningEditor = volRingGps.edit();
            planningEditor.putBoolean("volringwallpaper_is_set", true);
            planningEditor.commit();
            if (volumeButtonState == STATE_ONE) {
                Log.d(LOG_TAG, "mVolumeButtonState == 1 set volume");
                // Current levels are read before they are overwritten, so "vol_*" keeps the
                // previous levels and "vol_*_set" the new ones; flags of 0 apply them without UI
                // or sound.
                int currVolMedia = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int currVolRing = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                int currVolAlarm = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_RING, ringVolume, 0);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0);

                planningEditor.putBoolean("is_volume_used", true);
                planningEditor.putInt("vol_media", currVolMedia);
                planningEditor.putInt("vol_ring", currVolRing);
                planningEditor.putInt("vol_alarm", currVolAlarm);
                planningEditor.putInt("vol_media_set", mediaVolume);
                planningEditor.putInt("vol_ring_set", ringVolume);
                planningEditor.putInt("vol_alarm_set", alarmVolume);
                planningEditor.commit();
            }
            // Needs the toggle on and a URI. The previous default ringtone is saved under
            // "ringtone", as "" when there was none, before the new one is set.
            if (ringtoneButtonState == STATE_ONE && ringtoneUri != null) {
                Log.d(LOG_TAG, "mRingtoneButtonState == 1 set ringtone");
                Uri currRingtone = RingtoneManager.getActualDefaultRingtoneUri(
                        context, RingtoneManager.TYPE_RINGTONE);
                Uri mUriLong = Uri.parse(ringtoneUri);
                String currRingtoneStr = "";
                if (currRingtone != null) {
                    currRingtoneStr = currRingtone.toString();
                }
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                        mUriLong);

                planningEditor.putBoolean("is_ringtone_used", true);
                planningEditor.putString("ringtone_set", ringtoneUri);
                planningEditor.putString("ringtone", currRingtoneStr);

                planningEditor.commit();
            }
        }
    }

    /**
     * 1 highlights home, 2 work and 3 out; any other value, such as 0, leaves all three
     * backgrounds unchanged.
     */
    final void updatePlaceButtons() {
        if (this.selectedPlace == 1) {
            homeView.setBackgroundResource(R.drawable.btn_green_back);
            workView.setBackgroundResource(R.drawable.btn_release_normal);
            outView.setBackgroundResource(R.drawable.btn_release_normal);
        } else if (this.selectedPlace == 2) {
            homeView.setBackgroundResource(R.drawable.btn_release_normal);
            workView.setBackgroundResource(R.drawable.btn_green_back);
            outView.setBackgroundResource(R.drawable.btn_release_normal);
        } else if (this.selectedPlace == 3) {
            homeView.setBackgroundResource(R.drawable.btn_release_normal);
            workView.setBackgroundResource(R.drawable.btn_release_normal);
            outView.setBackgroundResource(R.drawable.btn_green_back);
        }
    }

    /**
     * Called by the service manager created in loadArguments; the value is ignored and the views
     * are filled from the arguments.
     */
    public void onValueChanged(int aNewValue) {
        initLocationState();
    }
    
    /** Builds the label of the connected network. */
    private void showConnectStatus() {
        // The label is the location_connect string followed by the SSID at index 1.
        StringBuffer sbString = new StringBuffer();
        sbString.append(getResources().getString(R.string.location_connect))
                .append(locationInfo.get(1));
        locationText.setText(sbString.toString());
    }

    @Override
    public boolean onKeyPressed(int aKeyCode, KeyEvent anEvent) {
        // On the first back press, the entry is saved (update in edit mode, otherwise add unless a
        // ringtone pick is pending), then the device settings are applied, then IntelligentWLAN
        // may open. The base class result is returned for every key.
        if (aKeyCode == KeyEvent.KEYCODE_BACK && anEvent.getRepeatCount() == 0) {
            Log.d(LOG_TAG, "KEYCODE_BACK");
            if (isLocationInfoEdit) {
                updateEditSsid();
            } else {
                if (!isPickingRingtone) {
                    // not picking a ringtone
                    addAndEditSsid();
                }
            }
            applySettings();
            startIntelligentWlan();
        }
        return super.onKeyPressed(aKeyCode, anEvent);
    }

    public AlertDialog createDialog(int id) {
        // Builds a new VolumeDialog from the current levels only for DIALOG_VOLUME; for any other
        // id the last built dialog is returned, which may be null.
        if (id == DIALOG_VOLUME) {
            volumeDialog = new VolumeDialog(getActivity(), this,
                    mediaVolume, ringVolume, alarmVolume);
        }
        return volumeDialog;
    }
}
