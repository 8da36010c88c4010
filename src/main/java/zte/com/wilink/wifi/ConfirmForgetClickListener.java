/*
 * Confirms forgetting a network together with its locations. It deletes the stored location for
 * the SSID and each listed MAC, then removes the saved network and saves the configuration.
 * Finally it finishes the detail activity and cancels the parent's alert dialog.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;

import java.util.List;

import zte.com.wilink.db.LocationSql;

/**
 * Confirm forget - removes network and associated locations
 */
class ConfirmForgetClickListener implements View.OnClickListener {
    
    private final ForgetNetworkClickListener parentListener;
    private final List<String> macList;
    private final String ssid;
    
    ConfirmForgetClickListener(ForgetNetworkClickListener parentListener, List<String> macList, String ssid) {
        this.parentListener = parentListener;
        this.macList = macList;
        this.ssid = ssid;
    }
    
    @Override
    public void onClick(View view) {
        // Remove all associated locations
        for (int i = 0; i < macList.size(); i++) {
            Log.i("WifiDetaileActivity", "[] findSsid = " + ssid);
            Log.i("WifiDetaileActivity", "[] findMacList[i] = " + macList.get(i));
            // Each call targets this SSID with one MAC; an empty list deletes nothing, but the
            // network is still removed below.
            LocationSql.deleteLocation(ssid, macList.get(i), parentListener.activity.getContentResolver());
        }
        
        // The removal is persisted by the saveConfiguration call that follows.
        parentListener.activity.wifiManager.removeNetwork(parentListener.activity.networkId);
        parentListener.activity.wifiManager.saveConfiguration();
        parentListener.activity.finish();
        // Cancel is guarded so a throwing dialog cannot escape the click after the activity has
        // already finished.
        try {
            parentListener.activity.alertDialog.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
