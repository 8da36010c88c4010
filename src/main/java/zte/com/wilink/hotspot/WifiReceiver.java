package zte.com.wilink.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Keeps the connect button of HotspotInfoActivity in step with Wi-Fi: a network state change
 * relabels it, new scan results decide whether it is shown.
 */
class WifiReceiver extends BroadcastReceiver {
    final HotspotInfoActivity activity;

    WifiReceiver(HotspotInfoActivity hotspotinfoactivity) {
        activity = hotspotinfoactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                activity.updateWifiConnectionState(info.getDetailedState());
            }
        } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
            activity.refreshCanConnect();
            activity.refreshConnectButtonVisible();
        }
    }
}
