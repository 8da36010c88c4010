package zte.com.wilink.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Like the device's supplicant, updateNetwork changes only the fields it is given (the app
 * raises a network's priority with a configuration holding just the id and priority), and
 * addNetwork of a saved SSID with the same key management updates that network.
 */
@Implements(WifiManager.class)
public class ShadowDeviceWifiManager extends ShadowWifiManager {

    @Implementation
    @Override
    protected int updateNetwork(WifiConfiguration config) {
        for (WifiConfiguration old : getConfiguredNetworks()) {
            if (old.networkId == config.networkId && config.SSID == null) {
                config.SSID = old.SSID;
                config.BSSID = old.BSSID;
                config.preSharedKey = old.preSharedKey;
                config.wepKeys = old.wepKeys;
                config.allowedKeyManagement = old.allowedKeyManagement;
                config.allowedAuthAlgorithms = old.allowedAuthAlgorithms;
            }
        }
        return super.updateNetwork(config);
    }

    @Implementation
    @Override
    protected int addNetwork(WifiConfiguration config) {
        for (WifiConfiguration old : getConfiguredNetworks()) {
            if (old.SSID != null && old.SSID.equals(config.SSID)
                    && old.allowedKeyManagement.equals(config.allowedKeyManagement)) {
                config.networkId = old.networkId;
                return super.updateNetwork(config);
            }
        }
        return super.addNetwork(config);
    }
}
