/*
 * Forgets the network shown in the detail activity while Wi-Fi is on. It finds the configured
 * network with the activity's networkId to get its unquoted SSID, then collects the MACs of the
 * saved locations with that SSID whose checkState is not 5. When both are found, it shows a dialog
 * whose buttons hand off to ConfirmDeleteClickListener, which deletes the locations too, or
 * CancelDeleteClickListener, which keeps them; both reach the activity through this listener's
 * field. Otherwise it removes the network at once. Either way, a cloud config entry stored under
 * the quoted SSID is deleted.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.net.wifi.WifiConfiguration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zte.com.wilink.R;
import zte.com.wilink.cloud.ConfigDao;
import zte.com.wilink.location.LocationBean;
import zte.com.wilink.location.LocationDao;

class ForgetNetworkClickListener implements View.OnClickListener {
    /**
     * Package-visible so that both dialog button listeners can reach the activity's WifiManager,
     * networkId and alertDialog.
     */
    final WifiDetaileActivity activity;

    ForgetNetworkClickListener(WifiDetaileActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.wifiManager.isWifiEnabled()) {
            List<WifiConfiguration> mWifiConfiguration = this.activity.wifiManager.getConfiguredNetworks();
            String findSsid = null;
            boolean findNetworkId = false;
            List findMacList = new ArrayList();
            boolean findLocation = false;
            Log.i("WifiDetaileActivity", "forgetClickListener....");
            // A null or empty list leaves findSsid null and findNetworkId false.
            if (mWifiConfiguration != null && mWifiConfiguration.size() > 0) {
                Iterator it = mWifiConfiguration.iterator();
                while (it.hasNext()) {
                    WifiConfiguration configuration = (WifiConfiguration) it.next();
                    if (configuration.networkId == this.activity.networkId) {
                        // The SSID is kept unquoted here for comparison with location names;
                        // quotes are added back below for the ConfigDao lookup.
                        String t_findSsid = WifiDetaileActivity.stripQuotes(configuration.SSID);
                        Log.i("WifiDetaileActivity", "t_findSsid = " + t_findSsid);
                        findSsid = t_findSsid;
                        findNetworkId = true;
                        Log.i("WifiDetaileActivity", "findNetworkId = true");
                    }
                }
            }
            // Collect the saved locations that belong to this network
            ArrayList<LocationBean> locations = LocationDao.getAllLocations(this.activity.getContentResolver());
            if (locations != null && locations.size() > 0) {
                Iterator it2 = locations.iterator();
                while (it2.hasNext()) {
                    LocationBean mLocationBean = (LocationBean) it2.next();
                    Log.i("WifiDetaileActivity", "[] mLocationBean.ssidName = " + mLocationBean.ssidName);
                    Log.i("WifiDetaileActivity", "[] mLocationBean.ssidName = " + mLocationBean.mac);
                    Log.i("WifiDetaileActivity", "[] mLocationBean.ischock = " + mLocationBean.checkState);
                    // Locations with checkState 5 are left out, so they neither trigger the dialog
                    // nor get deleted. When no network matched, findSsid is null and equals
                    // returns false, so findLocation stays false.
                    if (mLocationBean.ssidName.equals(findSsid) && mLocationBean.checkState != 5) {
                        findMacList.add(mLocationBean.mac);
                        findLocation = true;
                        Log.i("WifiDetaileActivity", "findLocation = true");
                    }
                }
            }
            // Both flags are needed; without a matching saved location there is nothing to ask
            // about, and the network is removed directly.
            if (findNetworkId && findLocation) {
                Log.i("WifiDetaileActivity", "findNetworkId&&findLocation");
                View view = LayoutInflater.from(this.activity).inflate(R.layout.simple_dialog, (ViewGroup) null);
                ((TextView) view.findViewById(R.id.title)).setText(R.string.delete_title);
                ((TextView) view.findViewById(R.id.summry)).setText(R.string.delete_location_same_time);
                Button sure = (Button) view.findViewById(R.id.btn_ok);
                sure.setText(R.string.do_delete);
                Button cancle = (Button) view.findViewById(R.id.btn_cancel);
                cancle.setText(R.string.cancel_delete);
                // The dialog is stored on the activity so that the button listeners can cancel it.
                this.activity.alertDialog = new AlertDialog.Builder(this.activity).setInverseBackgroundForced(true).create();
                this.activity.alertDialog.setView(view, 0, 0, 0, 0);
                this.activity.alertDialog.show();
                // The listeners are attached after show(), and the removal happens only when a
                // button is pressed, so this method returns with the network still configured.
                sure.setOnClickListener(new ConfirmDeleteClickListener(this, findMacList, findSsid));
                cancle.setOnClickListener(new CancelDeleteClickListener(this));
            } else {
                this.activity.wifiManager.removeNetwork(this.activity.networkId);
                this.activity.wifiManager.saveConfiguration();
                this.activity.finish();
            }
            StringBuilder sb = new StringBuilder("findNetworkId:");
            sb.append(findNetworkId ? "true" : "false");
            sb.append(", t_findSsid:");
            sb.append(findSsid);
            Log.d("WifiDetaileActivity", sb.toString());
            // This runs straight after the dialog opens or the network is removed, before any
            // button press. Example: findSsid Home is looked up and deleted as "Home" with the
            // quote characters included.
            if (findNetworkId) {
                StringBuilder sb2 = new StringBuilder(String.valueOf('\"'));
                sb2.append(findSsid);
                sb2.append('\"');
                String SSID = sb2.toString();
                ContentResolver contentResolver = this.activity.getContentResolver();
                if (ConfigDao.isSsidExist(SSID, contentResolver)) {
                    ContentResolver contentResolver2 = this.activity.getContentResolver();
                    StringBuilder sb3 = new StringBuilder(String.valueOf('\"'));
                    sb3.append(findSsid);
                    sb3.append('\"');
                    ConfigDao.deleteBySsid(sb3.toString(), contentResolver2);
                }
            }
        }
    }

}
