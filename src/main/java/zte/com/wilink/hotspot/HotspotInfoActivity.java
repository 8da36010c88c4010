/*
 * Shows one hotspot's details from an ordered string list in the launching intent, and lets the
 * user share or unshare it on the server and connect to or disconnect from it. onCreate reads the
 * list and builds the detail rows; onResume registers the Wi-Fi receiver and recomputes the
 * connect button and the saved-network state, and onPause unregisters the receiver.
 * ResponseHandler takes the server's share and unshare result codes, updates the toggle and the
 * shared flag, and broadcasts a success. Leaving through back or home returns whether the shared
 * flag differs from its starting value.
 */
package zte.com.wilink.hotspot;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.map.PlaceSelectListener;

/**
 * 显示一个热点的详细信息的Activity
 * 
 */
public class HotspotInfoActivity extends BaseActivity implements View.OnClickListener, PlaceSelectListener {
    private static final String TAG = "HotspotInfoActivity";

    /**
     * Encryption codes; connectWifi builds a configuration only for 1 (WEP, matched by its
     * literal) and SECURITY_PSK, so for any other code it adds no network.
     */
    public static final int SECURITY_NONE = 0;

    public static final int SECURITY_WEP = 1;

    public static final int SECURITY_PSK = 2;

    public static final int SECURITY_WPA = 3;

    public static final int SECURITY_WPA2 = 4;

    public static final int SECURITY_WPA_EAP = 5;

    public static final int SECURITY_WPS = 6;

    public static final int SECURITY_OPEN = 7;

    public static final int SECURITY_UNKNOWN = 8;

    public static final int SECURITY_EAP = 9;

    /**
     * 取消共享结果的Handler处理消息值
     */
    public static final int MSG_UNSHARE_RESULT = 10;

    public static final int MSG_UNSHARE_FAILED = 10;

    /**
     * 共享热点之后服务器的响应消息
     */
    public static final int MSG_SHARE_RESPONSE = 11;

    /**
     * Result codes matched in ResponseHandler; the negative values are checked only in the share
     * branch.
     */
    public static final int HTTP_OK = 200;

    public static final int HTTP_FORBIDDEN = 403;

    public static final int HTTP_UNAUTHORIZED = 401;

    public static final int ERROR_NETWORK = -1;

    public static final int ERROR_NO_CHANGE = -2;

    
    /**
     * Keys of the result intent built by finishWithResult; EXTRA_SHARED, EXTRA_MAC and EXTRA_SSID
     * also go into the success broadcasts, where HistoryReceiver reads the equal literal keys
     * "mac" and "ssid".
     */
    public static final String EXTRA_CHANGED = "changed";
    
    public static final String EXTRA_SHARED = "shared";
    
    public static final String EXTRA_MAC = "mac";
    
    public static final String EXTRA_SSID = "ssid";
    
    public static final String EXTRA_SHARED_TIME="shared_time";
    /**
     * 传入的Intent Extra值*/
    public static final String EXTRA_INFO = "extra_info";
    
    /**
     * Action of the broadcast sent after a successful share; HistoryReceiver treats it and
     * ACTION_UNSHARED_SUCCESS as share-state changes.
     */
    public static final String ACTION_SHARED_SUCCESS = "shared_sucess";
    
    /**
     * Current share state, changed only by a 200 response in ResponseHandler.
     */
    private boolean shared = false;
    
    /**
     * Share state at creation; finishWithResult compares it with shared to report a change.
     */
    private boolean wasShared = false;
    
    /**
     * Index-ordered list from the intent: 0 SSID, 1 MAC, 2 encryption type, 3 password, 4 shared
     * time, 5 shared, 6 can delete, 7 address, 8 encryption name, 9 can connect, 10 broadcast;
     * ItemClickListener fills it in this order.
     */
    private ArrayList<String> extraInfo;
    
    /**
     * Read from index 9 at start and may be reset by refreshCanConnect; the connect button shows
     * only when this and Wi-Fi are both on.
     */
    private boolean canConnect = false;

    ResponseHandler responseHandler = new ResponseHandler();// 取消共享和共享Response

    /**抬头部分区域*/
    private ViewGroup infoContainer;
    
    private WifiManager wifiManager;

    String ssid;

    Context appContext;

    int encryptionType;

    private String broadcast;

    /**
     * Highest priority among saved networks, found by updateHistoryStatus; connectNetwork
     * increments it so the chosen network outranks every network seen in that pass.
     */
    private int maxPriority;

    /**
     * Saved id of this SSID, taken by updateHistoryStatus or from the live connection; used to
     * reconnect or disable that network.
     */
    private int networkId;

    private Button connectButton;
    
    /**
     * True once a saved configuration for this SSID is found; connectWifi then reuses networkId
     * instead of adding a new network.
     */
    private boolean isHistoryAp = false;

    /**
     * Set by refreshConnectButtonText; decides whether the connect button connects or disconnects.
     */
    private boolean isConnectedToThisAp = false;

    private IntentFilter wifiIntentFilter;

    private BroadcastReceiver wifiReceiver;
    
    private String address;
    
    private String encryptionName;
    
    Button deleteButton;
    
    String mac;
    
    String password;
    
    private String sharedTime;
    
    /**
     * While still true at destroy time, onDestroy calls LinkZoneUtil.stopLocating; onPlaceSelected
     * clears it.
     */
    boolean locationPending = false;
    
    String city;
    
    public static final String ACTION_UNSHARED_SUCCESS = "unshared_sucess";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotspot_info_activity);
        getActionBar().setHomeButtonEnabled(true);
        appContext = getApplicationContext();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Requires the extra with at least 11 entries in the order listed at extraInfo.
        extraInfo = getIntent().getStringArrayListExtra(EXTRA_INFO);
        ssid = (String) extraInfo.get(0);
        mac = (String) extraInfo.get(1);
        password=(String)extraInfo.get(3);
        // Integer.valueOf throws on non-numeric text; ItemClickListener writes this entry with
        // String.valueOf of an int.
        encryptionType = Integer.valueOf(extraInfo.get(2));
        sharedTime = extraInfo.get(4);
        // Boolean.valueOf gives true only for the text "true" in any case, so null or other text
        // means false.
        shared = Boolean.valueOf(extraInfo.get(5));
        boolean mCanDelete=Boolean.valueOf(extraInfo.get(6));
        address=extraInfo.get(7);
        encryptionName=extraInfo.get(8);
        broadcast=extraInfo.get(10);
        wasShared = shared;
        infoContainer = (ViewGroup) findViewById(R.id.hotspot_info_message);
        getActionBar().setTitle(ssid);
        addDetailRow(infoContainer, R.string.hotspot_ssid, ssid);
        Log.d(TAG, "broadcast = " + broadcast);
        // Broadcast and address rows appear only when the value is non-null, non-empty and not the
        // text "null".
        if (broadcast != null && !broadcast.equals("")&&!broadcast.equals("null")) {
            addDetailRow(infoContainer, R.string.hotspot_broadcast, broadcast);
        }
        addDetailRow(infoContainer, R.string.hotspot_type, encryptionName);
        if (address != null && !address.equals("")&&!address.equals("null")) {
            addDetailRow(infoContainer, R.string.hotspot_address, address);
        }
        addDetailRow(infoContainer, R.string.shared_time,sharedTime);
        deleteButton = (Button) findViewById(R.id.delete_button);
        View shareLayout=findViewById(R.id.share_layout);
        // The toggle drawable mirrors the share state, btn_on when shared and btn_off otherwise;
        // ResponseHandler swaps it after a server reply.
        if (shared) {
            deleteButton.setBackgroundResource(R.drawable.btn_on);
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setBackgroundResource(R.drawable.btn_off);
            shareLayout.setVisibility(View.VISIBLE);
        }
        // Index 6 false hides the toggle and its layout, so the hotspot cannot be shared or
        // unshared from this screen.
        if(!mCanDelete){
            deleteButton.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }
        deleteButton.setOnClickListener(this);
        // The connect button's visibility and text are set later, in onResume.
        initConnectButton();
        initWifiReceiver();
    }

    private void initConnectButton() {
        canConnect=Boolean.valueOf(extraInfo.get(9));
        connectButton = (Button) findViewById(R.id.connect_button);
        connectButton.setOnClickListener(this);
    }

    final void refreshConnectButtonVisible() {
        Log.d(TAG, "refreshConnectButtonVisible canConnect = " + canConnect);
        if (wifiManager.isWifiEnabled() && canConnect) {
            connectButton.setVisibility(View.VISIBLE);
        } else {
            connectButton.setVisibility(View.GONE);
        }
    }

    private void refreshConnectButtonText() {
        if (wifiManager.isWifiEnabled()) {
            WifiInfo info = wifiManager.getConnectionInfo();
            Log.d(TAG, "info = " + info + ", ssid = " + info.getSSID() + ", info.getSupplicantState() = "
                    + info.getSupplicantState());
            // getSSID may return the name in quotes, so both the raw and the unquoted form are
            // compared, and only a COMPLETED supplicant state counts as connected. A match also
            // marks the network as saved and takes its id, which disconnectWifi uses.
            if (info != null && info.getSSID() != null
                    && (info.getSSID().equals(ssid) || unquote(info.getSSID()).equals(this.ssid))
                    && info.getSupplicantState() != null
                    && info.getSupplicantState().equals(SupplicantState.COMPLETED)) {
                isConnectedToThisAp = true;
                isHistoryAp = true;
                networkId = info.getNetworkId();
            } else {
                isConnectedToThisAp = false;
            }
        } else {
            isConnectedToThisAp = false;
        }
        Log.d(TAG, "refreshConnectButtonText isThisApConnected = " + isConnectedToThisAp);
        if (isConnectedToThisAp) {
            connectButton.setText(getResources().getString(R.string.wifi_info_disconnect_button));
        }else{
        	connectButton.setText(getResources().getString(R.string.connect_hotspot));
        }
    }

    private void initWifiReceiver() {
        wifiIntentFilter = new IntentFilter();
        wifiIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registered in onResume and unregistered in onPause, so it receives only while the screen
        // is in front.
        wifiReceiver = new WifiReceiver(this);
    }

    /**
     * Sets canConnect true when any scan result carries exactly this SSID, skipping empty SSIDs
     * and ad-hoc ([IBSS]) networks. Example: results "" and "Cafe" with ssid "Cafe" give true. A
     * null result list leaves canConnect unchanged.
     */
    final void refreshCanConnect() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (result.SSID == null || result.SSID.length() == 0
                        || result.capabilities.contains("[IBSS]")) {
                    // Ignore SSIDs which are empty or belong to
                    // non-infrastructure networks.
                    continue;
                }
                if (ssid.equals(result.SSID)) {
                    this.canConnect = true;
                    return;
                }
            }
            // Reached only after a full pass with no match.
            this.canConnect = false;
        }
    }

    void updateWifiConnectionState(DetailedState detailedState) {
        Log.i(TAG, "[updateWifiConnectionState]  state = " + detailedState + ",ssid = "
                + wifiManager.getConnectionInfo().getSSID());
        // Only the DISCONNECTED and CONNECTED states re-evaluate the button text; intermediate
        // states leave it unchanged.
        if (detailedState == DetailedState.DISCONNECTED || detailedState == DetailedState.CONNECTED) {
            refreshConnectButtonText();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case android.R.id.home: {
            // Home returns RESULT_OK with the change flag, the same as back.
            finishWithResult(false);
            break;
        }
        default: {
            handled = super.onOptionsItemSelected(item);
        }
        }
        return handled;
    }


    @Override
    public void onClick(View v) {
        if (v == deleteButton) {
        	// The toggle shows the waiting drawable until a result resets it.
        	deleteButton.setBackgroundResource(R.drawable.btn_on_wait);
            // Shared: start the unshare request at once. Not shared: first ask for a broadcast
            // text in a dialog whose OK and Cancel listeners get the text field and the dialog.
            if (shared) {
                HotspotInfoQueryThread queryThread = new HotspotInfoQueryThread(this);
                queryThread.start();
            } else {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.broadcast_dialog, null);
                EditText editText = (EditText) view.findViewById(R.id.broadcast);
                Button btnOK = (Button) view.findViewById(R.id.btn_ok);
                Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                AlertDialog alert = new AlertDialog.Builder(this).setInverseBackgroundForced(true).create();
                alert.setView(view, 0, 0, 0, 0);
                alert.show();
                btnOK.setOnClickListener(new HotspotInfoOkListener(this,editText,alert));
                btnCancel.setOnClickListener(new HotspotInfoCancelListener(this,alert));
            }
        } else if (connectButton == v) {
            // With Wi-Fi off the button is hidden; otherwise it connects or disconnects according
            // to isConnectedToThisAp from the last refresh.
            if (!wifiManager.isWifiEnabled()) {
                connectButton.setVisibility(View.GONE);
            } else if (!isConnectedToThisAp){
            	connectWifi();
            } else {
                disconnectWifi();
            }
        }
    }
    
    /**
     * Wraps a string in double quotes, as WifiConfiguration expects for SSIDs and passphrases.
     * @param string the string to quote.
     * @return the quoted string.
     */
    static String quote(String string) {
        // Example: Home becomes "Home" with the quotes included.
        return '\"' + string + '\"';
    }

    /** Removes surrounding double quotes, if present. */
    static String unquote(String string) {
        // Example: "Home" with quotes gives Home; a lone quote character (length 1) or unquoted
        // text comes back unchanged.
        int len = string.length();
        if (len > 1 && string.charAt(0) == '"' && string.charAt(len - 1) == '"') {
            return string.substring(1, len - 1);
        } else {
            return string;
        }
    }

    /**
     * Disables the saved network with networkId, the id taken when the connection was detected.
     */
    private void disconnectWifi() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.disableNetwork(networkId);
        }
    }

    /**
     * A new network is added only when no saved one matches the SSID; otherwise the saved id is
     * reconnected. For a new network only WEP (1) and PSK (2) with a non-empty password build and
     * add a configuration, and other codes add nothing.
     */
    private void connectWifi() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quote(ssid);
        if (!isHistoryAp) {
        	switch (encryptionType) {
        	case 1:
    			Log.d(TAG, "SECURITY_WEP" + ", password.length():"
    			 		+ password.length());
    				// WEP uses no key management and allows both open and shared-key
    				// authentication.
    				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
    				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
    				if (password.length() != 0) {
    					int length = password.length();
    					// WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
    					password=unquote(password);
    					// A key of 10, 26 or 58 hex digits is passed raw; anything else is quoted
    					// as an ASCII key. Example: 1A2B3C4D5E stays raw, abcde becomes "abcde".
    					if ((length == 10 || length == 26 || length == 58) 
    							&& password.matches("[0-9A-Fa-f]*")) {
    						config.wepKeys[0] = password;
    					} else {
    						config.wepKeys[0] = '"' + password + '"';
    					}
    					// addNetwork returns -1 on failure, and then nothing is enabled.
    					int networkId=wifiManager.addNetwork(config);
    					Log.d(TAG, "networkId:"+networkId);
                        if (networkId != -1) {
                            // Enabled here without disabling others; connectNetwork then raises
                            // its priority and enables it exclusively.
                            wifiManager.enableNetwork(networkId, false);
                            config.networkId = networkId;
                            connectNetwork(networkId);
                        }
    				}
    				break;
            case SECURITY_PSK:
                Log.d(TAG, "SECURITY_PSK" + ", mPassword.length():"
		 				+ password.length());
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				if (password.length() != 0) {
					password=unquote(password);
					// Exactly 64 hex digits is a raw PSK; any other passphrase is quoted. Example:
					// secret123 becomes "secret123".
					if (password.matches("[0-9A-Fa-f]{64}")) {
						config.preSharedKey = password;
					} else {
						config.preSharedKey = '"' + password + '"';
					}
					int networkId=wifiManager.addNetwork(config);
					Log.d(TAG, "networkId:"+networkId);
                    if (networkId != -1) {
                        wifiManager.enableNetwork(networkId, false);
                        config.networkId = networkId;
                        connectNetwork(networkId);
                    }
				}
				break;
        	}
        } else {
            // Saved network: reconnect with the id found by updateHistoryStatus or
            // refreshConnectButtonText.
            connectNetwork(networkId);
        }
    }


    /**
     * Gives the network priority maxPriority + 1, saves, enables it with all others disabled and
     * reconnects. Example: saved priorities 0, 3 and 5 give maxPriority 5, so this network gets 6.
     * An id of -1 does nothing.
     */
    private void connectNetwork(int networkId) {
        Log.i(TAG, "[connect]networkId = " + networkId);
        if (networkId != -1) {
            WifiConfiguration config = new WifiConfiguration();
            config.networkId = networkId;
            ++maxPriority;
            config.priority = maxPriority;
            wifiManager.updateNetwork(config);
            wifiManager.saveConfiguration();
            wifiManager.enableNetwork(networkId, true);
            wifiManager.reconnect();
        }
    }

    /**
     * Walks the saved networks, keeping the highest priority and, when an unquoted SSID equals
     * this one, marking the AP as saved and taking its id; with several matches the last one wins.
     * A null list leaves maxPriority and the flags unchanged.
     */
    private void updateHistoryStatus() {
        List<WifiConfiguration> oldConfigs = wifiManager.getConfiguredNetworks();
        if (oldConfigs != null) {
            maxPriority = 0;
            for (WifiConfiguration config : oldConfigs) {
                if (config.priority > maxPriority) {
                    maxPriority = config.priority;
                }
                if (unquote(config.SSID).equals(ssid)) {
                    isHistoryAp = true;
                    networkId = config.networkId;
                }
            }
        }
        Log.d(TAG, "updateStatus isHistoryAp = " + isHistoryAp);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back without key repeat closes with RESULT_OK and the change flag.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            	finishWithResult(false);
                return true;
            } else {
                return true;
            }
	         
	 }

    @Override
    protected void onDestroy() {
        // Stops locating only if no place arrived through onPlaceSelected.
        if(locationPending){
            LinkZoneUtil.stopLocating();
        }
        super.onDestroy();
    }

	@Override
	protected void onPause() {
	    // Pairs with the registration in onResume; unregistering a receiver that is not registered
	    // throws.
	    unregisterReceiver(wifiReceiver);
	    super.onPause();
	}

    @Override
    protected void onResume() {
        registerReceiver(wifiReceiver, wifiIntentFilter);
        // Button and saved-network state are recomputed each time the screen returns, because
        // Wi-Fi may have changed while it was paused.
        refreshConnectButtonVisible();
        refreshConnectButtonText();
        updateHistoryStatus();
        super.onResume();
    }

    /**
     * @param container 要添加区域
     * @param name 添加名称
     * @param value 添加内容
     */
    private void addDetailRow(ViewGroup container, int name, String value) {
        // Inflates one name/value row without attaching it, sets both texts at size 13, then
        // appends it, so rows appear in call order.
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.hotspot_detail_info_row, container, false);
        ((TextView) view.findViewById(R.id.name)).setTextSize(13);
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((TextView) view.findViewById(R.id.value)).setTextSize(13);
        ((TextView) view.findViewById(R.id.value)).setText(value);
        container.addView(view);
    }
    
    private void finishWithResult(boolean isCancel) {
    	// Non-cancel returns RESULT_OK with changed = wasShared != shared, plus shared, mac and
    	// ssid. Example: opened shared, then unshared, gives changed true and shared false.
    	if(!isCancel){
    		boolean changed=false;
    		if(wasShared!=shared){
    			changed=true;
    		}
    		Intent data=new Intent();
    		data.putExtra(EXTRA_CHANGED, changed);
    		data.putExtra(EXTRA_SHARED, shared);
    		data.putExtra(EXTRA_MAC, mac);
    		data.putExtra(EXTRA_SSID, ssid);
    		HotspotInfoActivity.this.setResult(RESULT_OK,data);
    		finish();
    	}else{
    		HotspotInfoActivity.this.setResult(RESULT_CANCELED);
    		finish();
    	}
    }
    
    /**
     * Built at field initialization, so it handles messages on the looper of the thread that
     * created the activity.
     */
    class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "handleMessage:" + msg.what);
            switch (msg.what) {
            case MSG_UNSHARE_RESULT: {
                // 取消共享的服务器响应的结果，包括code值
                int code = (Integer) msg.obj;
                // obj must be an Integer code; the toggle returns to btn_on and switches to off
                // only on 200.
                deleteButton.setBackgroundResource(R.drawable.btn_on);
                if (code == HTTP_OK) {
                    Toast.makeText(appContext, getString(R.string.unshare_sucess), Toast.LENGTH_SHORT).show();
                    deleteButton.setBackgroundResource(R.drawable.btn_off);
                    shared = false;
                    Intent intent = new Intent(ACTION_UNSHARED_SUCCESS);
                    intent.putExtra(EXTRA_SHARED, shared);
                    intent.putExtra(EXTRA_MAC, mac);
                    intent.putExtra(EXTRA_SSID, ssid);
                    appContext.sendBroadcast(intent);
                } else if (code == HTTP_FORBIDDEN) {
                    Toast.makeText(appContext, getString(R.string.unshare_failed_hotspot_not_exist_error),
                            Toast.LENGTH_SHORT).show();
                } else if (code == HTTP_UNAUTHORIZED) {
                    Toast.makeText(appContext, getString(R.string.unshare_failed_username_error), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            }
            case MSG_SHARE_RESPONSE: {
                // 共享的服务器响应的结果，包括code值
                HotspotResult hotspotResult = (HotspotResult) msg.obj;
                // obj must be a HotspotResult.
                int code = hotspotResult.getResultCode();
                Log.d(TAG, "HANDLER_SHARE_RESPONSE code = " + code);
                // The toggle falls back to btn_off and switches on only on 200; 401 is not handled
                // in this branch.
                deleteButton.setBackgroundResource(R.drawable.btn_off);
                if (code == HTTP_OK) {
                    Toast.makeText(appContext, getString(R.string.share_sucess), Toast.LENGTH_SHORT).show();
                    deleteButton.setBackgroundResource(R.drawable.btn_on);
                    shared = true;
                    Intent intent = new Intent(ACTION_SHARED_SUCCESS);
                    intent.putExtra(EXTRA_SHARED, shared);
                    intent.putExtra(EXTRA_MAC, mac);
                    intent.putExtra(EXTRA_SSID, ssid);
                    appContext.sendBroadcast(intent);
                    SharedPreferences sharedPreferences = appContext.getSharedPreferences("Planning", Context.MODE_PRIVATE);
                    String uid = sharedPreferences.getString("uid", "");
                    // With no stored uid in the Planning preferences, the screen closes with its
                    // result right after a successful share.
                    if (uid.equals("")) {
                        Log.d(TAG, ssid + " shared,finish this activity");
                        finishWithResult(false);
                    }
                } else if (code == HTTP_FORBIDDEN) {
                    deleteButton.setBackgroundResource(R.drawable.btn_off);
                    Toast.makeText(appContext, getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                } else if (code == ERROR_NO_CHANGE) {
                    deleteButton.setBackgroundResource(R.drawable.btn_off);
                } else if (code == ERROR_NETWORK) {
                    deleteButton.setBackgroundResource(R.drawable.btn_off);
                    Toast.makeText(appContext, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
            }
        }
    }

    @Override
    public void onPlaceSelected(double latitude, double longitude, String country, int precision, String city) {
        Log.d(TAG, "locationCallback");
        // Clearing the flag keeps onDestroy from calling stopLocating; the save then runs on its
        // own thread with the chosen country, city and coordinates.
        locationPending = false;
        HotspotSaveThread hotspotSaveThread = new HotspotSaveThread(this,country,city,latitude,longitude);
        hotspotSaveThread.start();
    }
}
