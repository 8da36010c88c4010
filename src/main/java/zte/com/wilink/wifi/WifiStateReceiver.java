/*
 * Routes Wi-Fi broadcasts to the detail activity. Signal and scan changes refresh the signal
 * display, CMCC portal state changes update the portal login view, and network state changes
 * update the Wi-Fi state. PPPoE completion or disconnection updates the PPPoE view, and other
 * actions are ignored.
 */
package zte.com.wilink.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.util.Log;

import zte.com.wilink.wifi.portal.CMCCWebPortalState;

class WifiStateReceiver extends BroadcastReceiver {
    final WifiDetaileActivity activity;

    WifiStateReceiver(WifiDetaileActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("WifiDetaileActivity", "[onReceive] action = " + action);
        if ("android.net.wifi.RSSI_CHANGED".equals(action) || "android.net.wifi.SCAN_RESULTS".equals(action)) {
            this.activity.refreshSignal();
        } else if ("android.net.wifi.CMCC_STATE_CHANGED".equals(action)) {
            CMCCWebPortalState state = (CMCCWebPortalState) intent.getParcelableExtra("cmcc_state");
            // Portal updates apply only while connected to an ssidType 0 network with the login
            // layout shown.
            if (this.activity.isConnected && this.activity.ssidType == 0 && this.activity.loginLayoutAdded) {
                // When the internet already works but the settings object does not report
                // CONNECTED, only a disconnecting or disconnected state is shown, with error -1,
                // and other states are dropped. Otherwise the error number from the intent is
                // passed on, or -1 when it is absent.
                if (WifiSettingActivity.isInterNetOk() && this.activity.settings.getCMCCWebPortalState() != CMCCWebPortalState.CONNECTED) {
                    if (state == CMCCWebPortalState.DISCONNECTING || state == CMCCWebPortalState.DISCONNECTED) {
                        this.activity.updateCmccState(state, -1);
                    }
                    return;
                }
                int errorNum = intent.getIntExtra("cmcc_webportal_error_num", -1);
                this.activity.updateCmccState(state, errorNum);
            }
        } else if ("android.net.wifi.STATE_CHANGE".equals(action)) {
            // The extra is read without a null check, so the broadcast must carry networkInfo.
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");
            this.activity.updateWifiState(info.getDetailedState());
        } else if ("android.net.wifi.PPPOE_COMPLETED_ACTION".equals(action)) {
            this.activity.updatePppoeState(intent);
        } else if ("android.net.wifi.PPPOE_STATE_CHANGED".equals(action)) {
            Log.i("WifiDetaileActivity", "[PPPOE_STATE_CHANGED_ACTION] PPPOE_STATE_CHANGED = " + intent.getStringExtra("pppoe_state"));
            // Only the disconnected PPPoE state changes the view; other states are only logged.
            if ("PPPOE_STATE_DISCONNECTED".equals(intent.getStringExtra("pppoe_state"))) {
                this.activity.updatePppoeView(false);
            }
        }
    }
}
