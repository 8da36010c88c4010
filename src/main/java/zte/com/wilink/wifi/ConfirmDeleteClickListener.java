/*
 * Handles the dialog button that forgets a network together with its saved locations. It deletes
 * one location entry for each MAC that ForgetNetworkClickListener collected for the SSID, then
 * removes the network configuration, saves it, finishes the activity and cancels the dialog.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;

import java.util.List;

import zte.com.wilink.location.LocationDao;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final ForgetNetworkClickListener forgetListener;
    /**
     * MAC addresses, as Strings, of the saved locations that matched findSsid.
     */
    private final List macList;
    private final String findSsid;

    ConfirmDeleteClickListener(ForgetNetworkClickListener forgetListener, List list, String str) {
        this.forgetListener = forgetListener;
        this.macList = list;
        this.findSsid = str;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // An empty list deletes no locations, but the network is still removed.
        for (int i = 0; i < this.macList.size(); i++) {
            Log.i("WifiDetaileActivity", "[] findSsid = " + this.findSsid);
            Log.i("WifiDetaileActivity", "[] findMacList[i] = " + ((String) this.macList.get(i)));
            LocationDao.deleteLocation(this.findSsid, (String) this.macList.get(i), this.forgetListener.activity.getContentResolver());
        }
        this.forgetListener.activity.wifiManager.removeNetwork(this.forgetListener.activity.networkId);
        this.forgetListener.activity.wifiManager.saveConfiguration();
        this.forgetListener.activity.finish();
        try {
            this.forgetListener.activity.alertDialog.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
