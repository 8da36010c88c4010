/*
 * Connects to the network shown on the detail screen, choosing one of four paths by what the
 * activity knows. A saved network id is raised in priority and re-enabled. An open network is
 * added without a key. A shared or saved password builds a WEP or WPA-PSK configuration. With no
 * password, a pending-connect flag is set on the settings fragment. Index 2 of the activity's info
 * list holds the security code as a string, index 3 the BSSID and index 10 a shared password.
 * Every path past the Wi-Fi check ends by finishing the activity.
 */
package zte.com.wilink.wifi;

import android.net.wifi.WifiConfiguration;
import android.util.Log;
import android.view.View;

/**
 * Connect to network - establishes WiFi connection
 */
class ConnectNetworkClickListener implements View.OnClickListener {
    
    private final WifiDetailActivity activity;
    
    ConnectNetworkClickListener(WifiDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // With Wi-Fi off the activity just closes and no connection is attempted.
        if (!activity.wifiManager.isWifiEnabled()) {
            activity.finish();
            return;
        }
        
        Log.i("WifiDetaileActivity", "[onClick] networkId = " + activity.networkId + 
            " mWifiInfo.get(SECURITY) = " + activity.wifiInfo.get(2) + 
            "  maxPriority+1 = " + (activity.priority + 1));
        
        if (activity.networkId != -1) {
            WifiConfiguration config = new WifiConfiguration();
            config.networkId = activity.networkId;
            // The activity's priority field is raised in place, so repeated connects keep
            // climbing; enableNetwork with true also disables the other saved networks so the
            // device moves to this one.
            activity.priority++;
            config.priority = activity.priority;
            activity.wifiManager.updateNetwork(config);
            activity.wifiManager.saveConfiguration();
            activity.wifiManager.enableNetwork(activity.networkId, true);
            activity.wifiManager.reconnect();
        } else if (activity.wifiInfo.get(2).equals("0")) {
            // Open network
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = WifiConfigDialog.quoteSsid(activity.ssid);
            // Bit 0 of allowedKeyManagement is KeyMgmt.NONE; the priority is one above the
            // activity's, but the field itself is not raised on this path.
            config.allowedKeyManagement.set(0);
            config.priority = activity.priority + 1;
            
            ConfigBean openConfig = new ConfigBean();
            openConfig.ssid = activity.ssid;
            openConfig.bssid = (String) activity.wifiInfo.get(3);
            openConfig.encrypt = Integer.parseInt((String) activity.wifiInfo.get(2));
            // The location service gets the SSID, BSSID and numeric security code before the
            // network is added.
            activity.locationService.setConfigBean(openConfig);
            
            int netId = activity.wifiManager.addNetwork(config);
            activity.wifiManager.saveConfiguration();
            Log.i("WifiDetaileActivity", "[onClick] addNetwork networkId = " + netId);
            
            // addNetwork returns -1 on failure, in which case nothing is enabled or reconnected.
            if (netId != -1) {
                activity.wifiManager.enableNetwork(netId, true);
                activity.wifiManager.reconnect();
            }
        } else if (activity.isShared || 
            (activity.savedConfig != null && activity.savedConfig.password != null && 
             !activity.savedConfig.password.equals(""))) {
            
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = WifiConfigDialog.quoteSsid(activity.ssid);
            String password;
            
            // A non-empty password in the info list, as a shared network carries, takes precedence
            // over the one in the saved configuration.
            if (activity.wifiInfo.get(10) != null && !activity.wifiInfo.get(10).equals("")) {
                password = (String) activity.wifiInfo.get(10);
                Log.d("WifiDetaileActivity", "isShare = " + activity.isShared + 
                    ", password from mWifiInfo");
            } else {
                password = activity.savedConfig.password;
                Log.d("WifiDetaileActivity", "isShare = " + activity.isShared + 
                    ", password from config");
            }
            
            // Only codes 1 and 2 are handled here; any other code on this path adds nothing and
            // just finishes.
            if (activity.wifiInfo.get(2).equals(String.valueOf(1))) {
                // WEP
                Log.d("WifiDetaileActivity", "SECURITY_WEP, mPassword.length():" + password.length());
                config.allowedKeyManagement.set(0);
                config.allowedAuthAlgorithms.set(0);
                config.allowedAuthAlgorithms.set(1);
                
                // An empty password adds no network at all.
                if (password.length() != 0) {
                    int length = password.length();
                    password = WifiDetailActivity.stripQuotes(password);
                    // Length is measured before quotes are stripped, so only 10, 26 or 58 bare hex
                    // digits count as a raw hex key. For example, 0123456789 is stored as is,
                    // while abc12, or the same ten digits wrapped in quotes (12 characters),
                    // becomes a quoted ASCII key.
                    if ((length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*")) {
                        config.wepKeys[0] = password;
                    } else {
                        config.wepKeys[0] = "\"" + password + "\"";
                    }
                    
                    int netId = activity.wifiManager.addNetwork(config);
                    activity.wifiManager.saveConfiguration();
                    Log.d("WifiDetaileActivity", "networkId:" + netId);
                    
                    if (netId != -1) {
                        activity.wifiManager.enableNetwork(netId, true);
                        activity.wifiManager.reconnect();
                    }
                }
            } else if (activity.wifiInfo.get(2).equals(String.valueOf(2))) {
                // WPA PSK
                Log.d("WifiDetaileActivity", "SECURITY_PSK, mPassword.length():" + password.length());
                // Bit 1 of allowedKeyManagement is KeyMgmt.WPA_PSK.
                config.allowedKeyManagement.set(1);
                
                if (password.length() != 0) {
                    password = WifiDetailActivity.stripQuotes(password);
                    // Exactly 64 hex digits after stripping quotes are used as a raw PSK; anything
                    // else, such as mypass123, is wrapped in quotes as a passphrase.
                    if (password.matches("[0-9A-Fa-f]{64}")) {
                        config.preSharedKey = password;
                    } else {
                        config.preSharedKey = "\"" + password + "\"";
                    }
                    
                    int netId = activity.wifiManager.addNetwork(config);
                    activity.wifiManager.saveConfiguration();
                    Log.d("WifiDetaileActivity", "networkId:" + netId);
                    
                    if (netId != -1) {
                        activity.wifiManager.enableNetwork(netId, true);
                        activity.wifiManager.reconnect();
                    }
                }
            }
        } else {
            // No password available
            if (!activity.wifiInfo.get(2).equals("4")) {
                // Security code 4 is excluded; for every other code the settings fragment's
                // pending-connect flag is set before the activity closes.
                WifiSettingFragment.setPendingConnect(true);
            }
        }
        
        activity.finish();
    }
}
