package zte.com.wilink.wifi.webportal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.service.WifiInternetStatusManager;
import zte.com.wilink.wifi.AccessPoint;

/**
 * Tells whether the current Wi-Fi network sits behind a web portal. It follows the internet
 * checks of WifiInternetStatusManager: a connected network whose check pages do not answer is
 * taken as a walled garden (portal). Listeners and an "ACTION_WEB_PORTAL_CHANGED" broadcast hear of
 * each change.
 */
public class WebPortalManager {

    public interface WebPortalListener {
        void onWebPortalChanged();
    }

    public static final int STATE_FREE = 0;
    public static final int STATE_PORTAL = 1;
    public static final int STATE_UNKNOWN = -1;

    private final Context context;
    private final List<WebPortalListener> listeners = new ArrayList<WebPortalListener>();
    private int state = STATE_UNKNOWN;
    private String currentSsid;

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int status = intent.getIntExtra(WifiInternetStatusManager.EXTRA_INTERNET_STATUS,
                    WifiInternetStatusManager.STATUS_OFFLINE);
            WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo();
            boolean connected = (info != null) && (info.getIpAddress() != 0);
            if (status == WifiInternetStatusManager.STATUS_ONLINE) {
                update(STATE_FREE, info);
            } else if (status == WifiInternetStatusManager.STATUS_OFFLINE) {
                update(connected ? STATE_PORTAL : STATE_UNKNOWN, info);
            }
        }
    };

    public WebPortalManager(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(statusReceiver,
                new IntentFilter(WifiInternetStatusManager.ACTION_INTERNET_STATUS_CHANGED));
    }

    private void update(int newState, WifiInfo info) {
        String ssid = (newState == STATE_UNKNOWN || info == null) ? null
                : AccessPoint.cleanSsid(info.getSSID());
        if (newState == state && (ssid == null ? currentSsid == null : ssid.equals(currentSsid))) {
            return;
        }
        state = newState;
        currentSsid = ssid;
        List<WebPortalListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<WebPortalListener>(listeners);
        }
        for (WebPortalListener listener : copy) {
            listener.onWebPortalChanged();
        }
        context.sendBroadcast(new Intent("ACTION_WEB_PORTAL_CHANGED"));
    }

    public void addListener(WebPortalListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(WebPortalListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** STATE_FREE, STATE_PORTAL or STATE_UNKNOWN (not connected / not checked yet). */
    public int getState() {
        return state;
    }

    /** SSID of the network the state is about, or null while the state is unknown. */
    public String getCurrentSsid() {
        return currentSsid;
    }

    /** SSID of the current network when it needs a portal login, else null. */
    public String getPortalSsid() {
        return state == STATE_PORTAL ? currentSsid : null;
    }

    public void release() {
        context.unregisterReceiver(statusReceiver);
    }
}
