/*
 * Handles a tap on a row of the Wi-Fi list, choosing by the network's sourceType, signal level and
 * securityType. A reachable source-type-1 network either connects by networkId or opens the detail
 * screen. An open network of any other source type is added through WifiManager and connected, and
 * a dialog then offers to save it as a location. A source-type-2 network with a security type
 * other than 0 or 4 opens the config dialog. Any other tap does nothing.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.net.wifi.WifiConfiguration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import zte.com.wilink.R;

class AccessPointItemClickListener  implements android.widget.AdapterView.OnItemClickListener 
{

    AccessPointItemClickListener(WifiSettingActivity activity)
    {
        this.activity = activity;
    }

    
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3)
    {
        WifiNetwork aPoint = (WifiNetwork) activity.allAps.get(position);
        // The level test uses the adapter's 0% thresholds, so tapping a source-type-1 row that
        // shows 0% does nothing.
        if(aPoint.sourceType == 1 && 
        		aPoint.level>-100 && aPoint.level != Integer.MAX_VALUE) {
        	// Details open only when the network is selected and its password field equals
        	// connectTitle; every other case connects.
        	if (!((WifiNetwork) activity.allAps.get(position)).selected || !activity.connectTitle
                .equals(((WifiNetwork) activity.allAps
                    .get(position)).password)) {
                activity.connectNetwork(((WifiNetwork) activity.allAps.get(position))
                    .networkId);
            } else {
                activity.startDetailActivity((WifiNetwork) activity.allAps.get(position));
            }
        	 
        } else if(aPoint.securityType==0 
        		&& aPoint.sourceType !=1) //For normal wifi, connect directly
        {    
        	// aConfig carries the quoted SSID and is registered with WifiManager. config keeps the
        	// raw SSID plus the BSSID and goes to the location save listener.
        	WifiConfiguration aConfig = new WifiConfiguration();
        	WifiConfiguration config = new WifiConfiguration();
        	aConfig.SSID = WifiConfigDialog.quoteSsid(aPoint.ssid);
            config.SSID = aPoint.ssid;
            config.BSSID= aPoint.getBssid();
            Log.i("WifiSettingActivity", (new StringBuilder("[onItemClick] config.BSSID = ")).append(config.BSSID).toString());
            // Bit 0 of allowedKeyManagement is KeyMgmt.NONE, marking the network as open. The
            // priority is set one above the activity's nextPriority.
            aConfig.allowedKeyManagement.set(0);
            aConfig.priority = activity.nextPriority + 1;
            int networkId = activity.wifiManager.addNetwork(aConfig);
            Log.i("WifiSettingActivity", (new StringBuilder("[onClick] networkId = ")).append(networkId).toString());
            // addNetwork returns -1 on failure. In that case nothing is enabled and no dialog
            // appears.
            if (networkId != -1) 
            {
                activity.wifiManager.enableNetwork(networkId, false);  
				aConfig.networkId= networkId;  
				activity.connectNetwork(networkId);
				
				final View openWifiOnLocationPopView = LayoutInflater.from(activity).inflate(R.layout.simple_dialog, null);
	            TextView dialogTitle = (TextView) openWifiOnLocationPopView.findViewById(R.id.title);
	            dialogTitle.setText(R.string.open_wifi_on_location);
	            TextView openWifiOnLocationSummary = (TextView) openWifiOnLocationPopView.findViewById(R.id.summry);
	            openWifiOnLocationSummary.setText(R.string.open_wifi_when_arrived_location);
	            Button saveBtn =  (Button) openWifiOnLocationPopView.findViewById(R.id.btn_ok);
	            Button cancelBtn =  (Button) openWifiOnLocationPopView.findViewById(R.id.btn_cancel);
	            if(activity.alertDialog != null && activity.alertDialog.isShowing()){//避免重复show导致异常
	            	Log.i("WifiSettingActivity","mSimpleDialog is showing........");
	            }else{
	            	// The dialog is kept on the activity so the save and cancel listeners can
	            	// close it through parent.activity.alertDialog. Those listeners are attached
	            	// only when a new dialog is shown here.
	            	activity.alertDialog = new AlertDialog.Builder(activity).setInverseBackgroundForced(true).create();            
		            activity.alertDialog.setView(openWifiOnLocationPopView, 0, 0, 0, 0);
		            activity.alertDialog.show();     
		            saveBtn.setOnClickListener(new LocationSaveClickListener(this, config));
		            cancelBtn.setOnClickListener(new LocationCancelClickListener(this));
	            }
            }			
            
        }else if(aPoint.sourceType == 2)
        {
            Log.i("WifiSettingActivity", "[onClick] AcceccesPoint.MODETYPE_UNKNOW ");
            if(aPoint.securityType != 4)
                activity.showConfigDialog(aPoint, false);
        }
    }

    final WifiSettingActivity activity;
}
