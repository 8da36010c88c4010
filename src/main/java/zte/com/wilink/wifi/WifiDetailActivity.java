package zte.com.wilink.wifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.R;
import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.hotspot.HotspotResult;
import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.location.LocationOpenWiFiNewAdd;
import zte.com.wilink.map.PlaceSelectListener;
import zte.com.wilink.service.LinkZoneServiceManager;

/**
 * Detail screen of the newer Wi-Fi list. The wifi_info extra holds 11 strings by position: ssid,
 * rssi, security, bssid, channel, networkId, maxPriority, checked, shared, gateway, password;
 * wifi_info_isconnect tells whether it is the connected network.
 */
public class WifiDetailActivity extends Activity implements PlaceSelectListener {
    private static final String TAG = "WifiDetaileActivity";

    /** The saved row of this network, as the share thread sends it. */
    static class SavedConfig {
        String password;
        int encryptionType;
        String mac;
    }

    WifiManager wifiManager;
    Context appContext;
    LinkZoneServiceManager locationService;
    ArrayList<String> wifiInfo;
    /** The same list as wifiInfo. */
    ArrayList<String> infoList;
    String ssid;
    int networkId;
    int priority;
    boolean isConnected;
    boolean isShared;
    boolean isSharedByMe;
    SavedConfig savedConfig;
    ConfigBean config;
    /** True while the password row shows the password. */
    boolean shareFlag = false;
    String shareBroadcastText = "";
    boolean locationPending = false;
    Button shareButton;
    ShareHandler shareHandler;
    ArrayList<View> detailRows = new ArrayList<View>();
    ViewGroup infoContainer;
    View infoBarView;
    ViewGroup signalContainer;
    private boolean detailsShown = false;
    private TextView signalText;
    private WifiSignalView signalView;
    private String[] securityNames;
    private WifiDetailStateReceiver receiver;

    public static String stripQuotes(String str) {
        return WifiNetwork.stripQuotes(str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_detaile_info);
        appContext = getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        locationService = LocationListener.getServiceManager();
        wifiInfo = getIntent().getStringArrayListExtra("wifi_info");
        infoList = wifiInfo;
        isConnected = getIntent().getBooleanExtra("wifi_info_isconnect", false);
        ssid = wifiInfo.get(0);
        networkId = Integer.parseInt(wifiInfo.get(5));
        priority = Integer.parseInt(wifiInfo.get(6));
        isShared = "1".equals(wifiInfo.get(8));
        securityNames = getResources().getStringArray(R.array.wifi_security);
        shareHandler = new ShareHandler();

        config = ConfigDao.getConfig(ssid, Integer.parseInt(wifiInfo.get(2)), getContentResolver());
        if (config != null) {
            savedConfig = new SavedConfig();
            savedConfig.password = config.password == null ? null : stripQuotes(config.password);
            savedConfig.encryptionType = config.encrypt;
            savedConfig.mac = config.bssid;
            // A row this phone shared itself is marked shared in the config table.
            isSharedByMe = config.shared;
        }

        ((TextView) findViewById(R.id.wifi_detaile_info_ssid)).setText(ssid);
        findViewById(R.id.wifi_info_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        infoContainer = (ViewGroup) findViewById(R.id.wifi_info_message);
        signalContainer = (ViewGroup) findViewById(R.id.wifi_signal_view);
        signalView = new WifiSignalView(this, getWindowManager().getDefaultDisplay().getWidth(),
                Integer.parseInt(wifiInfo.get(1)));
        signalContainer.addView(signalView);

        shareButton = (Button) findViewById(R.id.wifi_detail_share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        findViewById(R.id.wifi_detail_qr_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrCode();
            }
        });
        addBasicRows();
        updateMenuButtons();
        updateShareState();

        receiver = new WifiDetailStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction("SHARE_HOTSPOT_SUCESS_FROM_WIFI_SETTING_ACTIVITY");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The detail rows go back to the basic rows first.
        if (detailsShown) {
            new ClearResultsListener(this).onClick(null);
        } else {
            super.onBackPressed();
        }
    }

    private View addRow(int nameId, String value) {
        View row = getLayoutInflater().inflate(R.layout.wifi_detaile_info_row, infoContainer, false);
        ((TextView) row.findViewById(R.id.name)).setText(nameId);
        ((TextView) row.findViewById(R.id.value)).setText(value);
        detailRows.add(row);
        infoContainer.addView(row);
        return row;
    }

    /**
     * Signal, security, the note kept with the config, the password and the share state, then
     * the bar that opens the detail rows.
     */
    final void addBasicRows() {
        int rssi = Integer.parseInt(wifiInfo.get(1));
        signalText = (TextView) addRow(R.string.wifi_info_message_signal,
                (rssi != Integer.MAX_VALUE ? rssi : 0) + " dBm").findViewById(R.id.value);
        addRow(R.string.wifi_info_message_security, securityNames[Integer.parseInt(wifiInfo.get(2))]);
        String note = (config != null && config.annotation != null) ? config.annotation : "";
        View noteRow = addRow(R.string.hotspot_broadcast, note);
        noteRow.setOnClickListener(new EditValueClickListener(this, note, config, noteRow));
        if (!"0".equals(wifiInfo.get(2))) {
            String password = wifiInfo.get(10);
            if (password == null || password.length() == 0) {
                password = savedConfig != null && savedConfig.password != null && savedConfig.password.length() > 0
                        ? savedConfig.password : null;
            }
            View passwordRow = addRow(R.string.wifi_info_message_password, password == null ? "" : password);
            ((TextView) passwordRow.findViewById(R.id.value)).setInputType(129);
            passwordRow.setOnClickListener(new PasswordToggleClickListener(this, passwordRow, password));
        }
        addRow(R.string.share, getString(isShared ? R.string.hotspots_have_shared : R.string.unshared_list));
        infoBarView = getLayoutInflater().inflate(R.layout.wifi_detaile_info_menubar, infoContainer, false);
        infoBarView.setOnClickListener(new ShowResultsListener(this));
        infoContainer.addView(infoBarView);
    }

    /**
     * The basic rows plus mac, channel and, when connected, the addresses; the bar closes them.
     */
    final void addDetailRows() {
        infoContainer.removeView(infoBarView);
        addBasicRows();
        infoContainer.removeView(infoBarView);
        if (wifiInfo.get(3) != null && wifiInfo.get(3).length() > 0) {
            addRow(R.string.wifi_info_message_mac, wifiInfo.get(3));
        }
        if (!"-1".equals(wifiInfo.get(4))) {
            addRow(R.string.wifi_info_message_channel, wifiInfo.get(4));
        }
        if (isConnected) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && info.getIpAddress() != 0) {
                addRow(R.string.wifi_info_message_ip, Formatter.formatIpAddress(info.getIpAddress()));
            }
            DhcpInfo dhcp = wifiManager.getDhcpInfo();
            if (dhcp != null && dhcp.gateway != 0) {
                addRow(R.string.wifi_info_message_gateway, Formatter.formatIpAddress(dhcp.gateway));
            }
        }
        infoBarView = getLayoutInflater().inflate(R.layout.wifi_detaile_info_menubar, infoContainer, false);
        infoBarView.setOnClickListener(new ClearResultsListener(this));
        infoContainer.addView(infoBarView);
    }

    /**
     * Records whether the detail rows are shown and scrolls back to the top.
     */
    final void canReseBasicScrollPosition(boolean showDetails) {
        detailsShown = showDetails;
        if (infoContainer.getParent() instanceof ScrollView) {
            ((ScrollView) infoContainer.getParent()).scrollTo(0, 0);
        }
    }

    private void updateMenuButtons() {
        TextView left = (TextView) findViewById(R.id.wifi_detaile_left_menu);
        TextView center = (TextView) findViewById(R.id.wifi_detaile_center_menu);
        TextView right = (TextView) findViewById(R.id.wifi_detaile_right_menu);
        if (isConnected) {
            left.setText(R.string.wifi_info_disconnect_button);
            left.setOnClickListener(new DisableNetworkClickListener(this));
        } else {
            left.setText(R.string.wifi_info_connect_button);
            left.setOnClickListener(new ConnectNetworkClickListener(this));
        }
        center.setText(R.string.locations_management);
        center.setOnClickListener(new AddLocationClickListener(this));
        right.setText(R.string.share);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        shareButton.setVisibility(isConnected ? View.VISIBLE : View.GONE);
    }

    final void refreshSignal() {
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            return;
        }
        for (ScanResult result : results) {
            if (ssid.equals(result.SSID)
                    && WifiNetwork.securityOf(result) == Integer.parseInt(wifiInfo.get(2))) {
                signalText.setText(result.level + " dBm");
                signalView.setRssi(result.level);
            }
        }
    }

    final void updateConnectionState(DetailedState state) {
        Log.i(TAG, "[updateConnectionState] " + state);
        if (state == DetailedState.CONNECTED || state == DetailedState.DISCONNECTED) {
            isConnected = state == DetailedState.CONNECTED
                    && ssid.equals(AccessPoint.cleanSsid(wifiManager.getConnectionInfo().getSSID()));
            updateMenuButtons();
        }
    }

    final void updateShareState() {
        if (isShared && isSharedByMe) {
            shareButton.setText(R.string.unshare_hotspot);
            shareButton.setBackgroundResource(R.drawable.btn_on);
        } else {
            shareButton.setText(isShared ? R.string.hotspots_have_shared : R.string.share);
            shareButton.setBackgroundResource(R.drawable.btn_off);
        }
        // A hotspot shared by someone else cannot be unshared from here.
        shareButton.setEnabled(!isShared || isSharedByMe);
    }

    private void onShareClick() {
        if (isShared && isSharedByMe) {
            shareButton.setEnabled(false);
            new WifiDetailQueryThread(this).start();
        } else if (!isShared) {
            if (savedConfig == null) {
                Toast.makeText(this, R.string.password_null_please_input_one, Toast.LENGTH_SHORT).show();
                return;
            }
            View content = LayoutInflater.from(this).inflate(R.layout.broadcast_dialog, null);
            ((TextView) content.findViewById(R.id.title)).setText(R.string.share);
            ((TextView) content.findViewById(R.id.summry)).setText(R.string.linkzone_share_tip);
            EditText text = (EditText) content.findViewById(R.id.broadcast);
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(content, 0, 0, 0, 0);
            dialog.show();
            content.findViewById(R.id.btn_ok).setOnClickListener(
                    new WifiPasswordConfirmClickListener(this, text, dialog));
            content.findViewById(R.id.btn_cancel).setOnClickListener(
                    new WifiPasswordDismissClickListener(this, dialog));
        }
    }

    private void showQrCode() {
        ArrayList<String> info = new ArrayList<String>();
        info.add(ssid);
        info.add(wifiInfo.get(1));
        info.add(wifiInfo.get(2));
        String password = wifiInfo.get(10);
        if ((password == null || password.length() == 0) && savedConfig != null) {
            password = savedConfig.password;
        }
        info.add(password == null ? "" : password);
        Intent intent = new Intent(this, WifiDetailQrActivity.class);
        intent.putStringArrayListExtra(WifiDetailQrActivity.EXTRA_INFO, info);
        startActivity(intent);
    }

    /**
     * The place found by the locating started from the share dialog: the share goes out with it.
     */
    @Override
    public void onPlaceSelected(double latitude, double longitude, String name, int distance,
            String address) {
        if (locationPending) {
            locationPending = false;
            new WifiDetailSaveThread(this, name, address, latitude, longitude).start();
        }
    }

    /**
     * History entries (out of range or without bssid): opens the saved location of this ssid.
     */
    final boolean isHistoryType(ArrayList<String> info) {
        return info.get(0) != null
                && (Integer.parseInt(info.get(1)) == Integer.MAX_VALUE || info.get(3) == null);
    }

    final void editTempLocationBean(ArrayList<String> info, ArrayList<LocationBean> locations) {
        if (locations == null) {
            return;
        }
        for (LocationBean bean : locations) {
            if (bean.ssidName.equals(info.get(0))) {
                bean.checkState = 1;
                startLocationEditor(bean, true);
                return;
            }
        }
    }

    final void addToLocation(WifiConfiguration config) {
        if (config.SSID == null || config.SSID.length() == 0 || config.BSSID == null
                || config.BSSID.length() == 0) {
            Toast.makeText(this, R.string.ssid_or_bssid_is_null, Toast.LENGTH_LONG).show();
            return;
        }
        LocationBean bean = new LocationBean();
        bean.locationName = zte.com.wilink.LinkZoneUtil.generateLocationName(this);
        bean.ssidName = config.SSID;
        bean.mac = config.BSSID;
        bean.remark = "";
        bean.ringtone = "";
        bean.checkState = 1;
        startLocationEditor(bean, false);
    }

    private void startLocationEditor(LocationBean bean, boolean isEdit) {
        ArrayList<String> strings = new ArrayList<String>();
        ArrayList<Integer> ints = new ArrayList<Integer>();
        strings.add(bean.locationName);
        strings.add(bean.ssidName);
        strings.add(bean.mac);
        strings.add(bean.remark);
        strings.add(bean.ringtone);
        ints.add(bean.mode);
        ints.add(bean.flag);
        ints.add(bean.useVolume);
        ints.add(bean.mediaVolume);
        ints.add(bean.ringVolume);
        ints.add(bean.alarmVolume);
        ints.add(bean.useRingtone);
        ints.add(bean.checkState);
        Intent intent = new Intent(this, LocationOpenWiFiNewAdd.class);
        intent.putExtra("location_info_is_edit", isEdit);
        intent.putStringArrayListExtra("location_info", strings);
        intent.putIntegerArrayListExtra("location_info_int", ints);
        startActivity(intent);
    }

    /**
     * Reads the psk of the ssid from the supplicant's file, which only root may read; null when
     * it cannot be read.
     */
    final String readSavedPassword(String ssid) {
        try {
            Process process = Runtime.getRuntime().exec(
                    new String[] { "su", "-c", "cat /data/misc/wifi/wpa_supplicant.conf" });
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            boolean inNetwork = false;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.equals("ssid=\"" + ssid + "\"")) {
                    inNetwork = true;
                } else if (line.startsWith("}")) {
                    inNetwork = false;
                } else if (inNetwork && (line.startsWith("psk=") || line.startsWith("wep_key0="))) {
                    reader.close();
                    return line.substring(line.indexOf('=') + 1);
                }
            }
            reader.close();
        } catch (Exception e) {
            Log.e(TAG, "[readSavedPassword] " + e);
        }
        return null;
    }

    /**
     * Results of the share (11, a HotspotResult) and unshare (0, the http code) threads.
     */
    class ShareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int code;
            if (msg.what == 11) {
                code = ((HotspotResult) msg.obj).getResultCode();
            } else {
                code = (Integer) msg.obj;
            }
            boolean ok = code == 200;
            if (ok) {
                isShared = msg.what == 11;
                isSharedByMe = isShared;
                if (config != null) {
                    config.shared = isShared;
                    ConfigDao.updateConfig(config, getContentResolver());
                }
                if (isShared) {
                    sendBroadcast(new Intent("SHARE_HOTSPOT_SUCESS_FROM_WIFI_SETTING_ACTIVITY").putExtra("ssid", ssid)
                            .putExtra("encrypt", Integer.parseInt(infoList.get(2))));
                }
            }
            updateShareState();
            View content = LayoutInflater.from(WifiDetailActivity.this).inflate(R.layout.simple_dialog, null);
            ((TextView) content.findViewById(R.id.title)).setText(ssid);
            ((TextView) content.findViewById(R.id.summry)).setText(msg.what == 11
                    ? (ok ? R.string.share_sucess : R.string.share_failed)
                    : (ok ? R.string.unshare_sucess : R.string.unshare_failed));
            content.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            AlertDialog dialog = new AlertDialog.Builder(WifiDetailActivity.this).create();
            dialog.setView(content, 0, 0, 0, 0);
            dialog.show();
            content.findViewById(R.id.btn_ok).setOnClickListener(
                    new DismissWifiDialogClickListener(this, dialog));
        }
    }
}
