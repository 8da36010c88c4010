/*
 * Tracks the Wi-Fi network the device is on and syncs saved hotspot data with a server, driven by
 * web-portal state changes from the monitor. After register() adds this object as a listener, each
 * change uploads pending sign and remark edits when the monitor state is 0. It then adds the
 * current network to an in-memory map keyed by cleaned SSID if that network matches the monitor's
 * current SSID and a saved configuration. When ApInfo entries get location callbacks, they post to
 * ApHandler, which walks the map and turns each entry into a HotSpot.
 */
package zte.com.wilink.service;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.domain.HotSpot;
import zte.com.wilink.map.PlaceSelectListener;
import zte.com.wilink.wifi.AccessPoint;
import zte.com.wilink.wifi.ConfigBean;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;
import zte.com.wilink.wifi.webportal.WebPortalManager;

/**
 * Acts as the portal listener and owns the map of collected access points, which the listener
 * callback, location callbacks and handler all share.
 */
public class ApCollecter implements WebPortalManager.WebPortalListener {

    public static final int SECURITY_OPEN = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_WPA = 2;
    public static final int SECURITY_WPA2 = 3;
    public static final int SECURITY_UNKNOWN = 4;
    public static final int SECURITY_ENTERPRISE = 5;

    private static final String TAG = "ApCollecter";
    /**
     * Each entry ends with a semicolon, so isPublicSsid can look for the SSID plus ";" inside this
     * one string.
     */
    private static final String PUBLIC_SSID_LIST = "cmcc;cmcc-edu;chinanet;";
    public static final String AP_TYPE_AUTO = "2";
    public static final String AP_TYPE_MANUAL = "3";
    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";

    /**
     * Static and overwritten by every constructor call, so the latest context is the one used by
     * the handler and the upload.
     */
    private static Context appContext;
    private WebPortalManager monitor;
    private WifiManager wifiManager;
    private ApHandler handler;
    /**
     * Holds at most one ApInfo per cleaned SSID. Writes go through putAp, which locks on the map.
     */
    private Map<String, ApInfo> aps = new HashMap<String, ApInfo>();

    /**
     * The no-argument Handler binds to the Looper of the thread that runs this constructor.
     */
    public ApCollecter(Context context, WebPortalManager monitor) {
        this.monitor = monitor;
        appContext = context;
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        handler = new ApHandler();
    }

    /**
     * Callbacks arrive only between register() and unregister().
     */
    public void register() {
        monitor.addListener(this);
    }

    public void unregister() {
        monitor.removeListener(this);
    }

    /**
     * Uploads configs whose synSign or synRemark flag is 1. The sign is sent only when
     * synSign is 1, otherwise "0,0,0,0". The remark is sent only when synRemark is 1,
     * otherwise "0,0".
     */
    public static void uploadHotSpots(Context appContext) {
        ArrayList<ConfigBean> con = ConfigDao.getSyncConfigList(appContext
                .getContentResolver());
        // A null or empty result from the DAO ends the upload with no server call.
        if (con == null || con.size() == 0) {
            return;
        }
        HotSpot hs;
        List<HotSpot> hsList = new ArrayList<HotSpot>();
        for (ConfigBean ct : con) {
            // The unquoted SSID is written back into the bean, so any later updateConfig stores
            // the unquoted form.
            ct.ssid = LinkZoneUtil.unquoteString(ct.ssid);
            // A config is sent only if it has an SSID and at least one of its two flags equals 1.
            if (ct.ssid == null || (ct.synSign != 1 && ct.synRemark != 1))
                continue;
            hs = new HotSpot();
            hs.setSsid(ct.ssid);
            hs.setMac(ct.bssid);
            hs.setLocationX(0.00001f);
            hs.setLocationY(0.00001f);
            if (ct.synSign == 1) {
                hs.setSign(ct.sign);
            } else {
                hs.setSign("0,0,0,0");
            }
            if (ct.synRemark == 1) {
                hs.setRemark(ct.remark);
            } else {
                hs.setRemark("0,0");
            }
            hsList.add(hs);
        }
        Log.i(TAG, "hsList size:" + hsList.size());
        if (hsList.size() > 0) {
            LinkZoneServerInterface server = new LinkZoneServerInterface(
                    appContext);
            // All hotspots go in one batch call. If it returns false, no flags are reset, so the
            // same configs are sent again next time.
            boolean ok = server.updateRemarkAndSignForHotSpots(hsList);
            if (ok) {
                // On success every config uploaded above is reset; the skipped ones keep their flags.
                for (ConfigBean cb : con) {
                    // The same test as in the first loop picks out exactly the configs that were
                    // uploaded.
                    if (cb.ssid == null || (cb.synSign != 1 && cb.synRemark != 1))
                        continue;
                    cb.synSign = 0;
                    // Each "-1" in the sign becomes "0", so "1,-1,0,0" becomes "1,0,0,0". The
                    // remark gets the same treatment two lines below.
                    cb.sign = cb.sign.replace("-1", "0");
                    cb.synRemark = 0;
                    cb.remark = cb.remark.replace("-1", "0");
                    ConfigDao.updateConfig(cb, appContext.getContentResolver());
                }
            }
        }
    }

    @Override
    public void onWebPortalChanged() {
        Log.i(TAG, "onInternetStateChanged");

        // Uploading runs only in monitor state 0 and does not affect the collection that follows.
        if (monitor.getState() == 0) {
            uploadHotSpots(appContext);
        }

        WifiInfo currentWifi = wifiManager.getConnectionInfo();
        String currentSsid = AccessPoint.cleanSsid(currentWifi.getSSID());
        // A network is collected once per SSID. Later changes for an SSID already in the map add
        // nothing.
        if (aps.get(currentSsid) == null
                && currentSsid != null
                && currentSsid.equals(monitor.getCurrentSsid())) {
            int type;
            String configSsid;
            for (WifiConfiguration existingConfig : wifiManager
                    .getConfiguredNetworks()) {
                // A null config SSID becomes "", which never equals the non-null current SSID.
                configSsid = existingConfig.SSID == null ? "" : AccessPoint
                        .cleanSsid(existingConfig.SSID);
                if (currentSsid.equals(configSsid)) {
                    // Listed public SSIDs are stored with apType "2" whatever their security type.
                    if (isPublicSsid(configSsid)) {
                        ApInfo ap = new ApInfo(currentWifi);
                        ap.apType = AP_TYPE_AUTO;

                        putAp(configSsid, ap);
                        Log.i(TAG, "add new ap ==" + ap.toString());
                    } else {
                        type = AccessPoint
                                .getSecurityTypeFromConfig(existingConfig);
                        // Only security type 0 is collected. State 0 marks it open, state 1 marks
                        // it enterprise, and any other state stores nothing.
                        if (type == 0) {
                            int location = monitor.getState();
                            if (location == 0) {
                                ApInfo ap = new ApInfo(currentWifi);
                                ap.securityType = ApCollecter.SECURITY_OPEN;

                                putAp(configSsid, ap);
                                Log.i(TAG, "add new ap ==" + ap.toString());
                            } else if (location == 1) {
                                ApInfo ap = new ApInfo(currentWifi);
                                ap.securityType = ApCollecter.SECURITY_ENTERPRISE; // enterprise
                                                                                   // wifi

                                putAp(configSsid, ap);
                                Log.i(TAG, "add new ap ==" + ap.toString());
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean isPublicSsid(String ssid) {
        // For "abc" the check is whether "abc;" occurs anywhere in the list string.
        return PUBLIC_SSID_LIST.contains(ssid + ";");
    }

    private void putAp(String key, ApInfo ap) {
        synchronized (aps) {
            aps.put(key, ap);
        }
    }

    class ApHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Each ApInfo is mapped to a HotSpot, with its securityType as the encryption type and
            // its apType as the sign.
            for (String key : aps.keySet()) {
                ApInfo apInfo = aps.get(key);

                HotSpot hs = new HotSpot();
                hs.setMac(apInfo.mac);
                hs.setSsid(apInfo.ssid);
                hs.setEncryptionType(apInfo.securityType);
                hs.setSign(apInfo.apType);

                LinkZoneServerInterface server = new LinkZoneServerInterface(
                        appContext);
            }
        }
    }

    class ApInfo implements PlaceSelectListener {
        String ssid;
        String mac;
        int securityType;
        double locationX;
        double locationY;
        String password;
        int free;
        int grade;
        String apType;

        /**
         * Keeps the raw SSID from WifiInfo, while the map key is the cleaned form.
         */
        public ApInfo(WifiInfo wifiInfo) {
            this.ssid = wifiInfo.getSSID();
            this.mac = wifiInfo.getMacAddress();
            free = 0;
            grade = 0;
            apType = "1";
            password = "";
        }

        @Override
        public void onPlaceSelected(double x, double y, String place,
                                    int wiclusterCount, String personid) {
            // The coordinates are stored before the message is posted, so the handler sees them.
            // The handler does not look at the message's what value.
            this.locationX = x;
            this.locationY = y;

            Log.i(TAG, "locationCallback ap:" + this.toString());
            handler.sendEmptyMessage(0);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("[ssid]:").append(ssid).append("\n");
            builder.append("[mac]:").append(mac).append("\n");
            builder.append("[location]:").append(locationX).append(",").append(locationY).append("\n");
            builder.append("[securityType]:").append(securityType).append("\n");
            builder.append("[free]:").append(free).append("\n");
            builder.append("[grade]:").append(grade).append("\n");
            builder.append("[password]:").append(password).append("\n");
            builder.append("[apType]:").append(apType).append("\n");
            return builder.toString();
        }
    }
}
