/*
 * Receives share-state and scan broadcasts for HotspotHistoryActivity. A shared or unshared
 * success from HotspotInfoActivity becomes an ApInfo with that mac, ssid and new shared flag,
 * which goes to changeHotspotStatus; a scan-results broadcast makes the activity rebuild its list
 * from the scan.
 */
package zte.com.wilink.hotspot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * 历史热点的BroadcastReceiver
 * */
class HistoryReceiver extends BroadcastReceiver {
	final HotspotHistoryActivity activity;
 
    HistoryReceiver(HotspotHistoryActivity hotspothistoryactivity) {
		activity = hotspothistoryactivity;
	}

	@Override
    public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
         Log.i("HotspotHistoryActivity", "onReceive action = " + action);
        if (action.equals(HotspotInfoActivity.ACTION_SHARED_SUCCESS)||action.equals(HotspotInfoActivity.ACTION_UNSHARED_SUCCESS)) {
            ApInfo info = new ApInfo();
            info.setMac(intent.getStringExtra("mac"));
            info.setSsid(intent.getStringExtra("ssid"));
            // The flag is true only for ACTION_SHARED_SUCCESS; the outer test leaves unshared as
            // the only other case.
            boolean shared=false;
            if(action.equals(HotspotInfoActivity.ACTION_SHARED_SUCCESS)){
            	shared=true;
            }else if(action.equals(HotspotInfoActivity.ACTION_UNSHARED_SUCCESS)){
            	shared=false;
            }
            info.setShared(shared);
            activity.changeHotspotStatus(info,shared);
        }else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.endsWith(action)) {
            activity.updateApListFromScan();
        }
    }
}
