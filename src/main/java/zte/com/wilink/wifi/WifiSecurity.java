package zte.com.wilink.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

/**
 * Sets the key management and key of a configuration for a security index (0 open, 1 WEP, 2 PSK,
 * 3 EAP), the way WifiConfigDialog does for a typed password. An empty password sets no key.
 */
class WifiSecurity {
    final Context context;

    WifiSecurity(Context context) {
        this.context = context;
    }

    void setupSecurity(WifiConfiguration config, int security, String password, String identity) {
        switch (security) {
            case 0:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case 1:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                if (password.length() != 0) {
                    int length = password.length();
                    // 10, 26 or 58 hex digits are a raw key, anything else an ASCII key.
                    if ((length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*")) {
                        config.wepKeys[0] = password;
                    } else {
                        config.wepKeys[0] = '"' + password + '"';
                    }
                }
                break;
            case 2:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                if (password.length() != 0) {
                    if (password.matches("[0-9A-Fa-f]{64}")) {
                        config.preSharedKey = password;
                    } else {
                        config.preSharedKey = '"' + password + '"';
                    }
                }
                break;
            case 3:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                if (identity.length() != 0) {
                    config.enterpriseConfig.setIdentity(identity);
                }
                if (password.length() != 0) {
                    config.enterpriseConfig.setPassword(password);
                }
                break;
            default:
                break;
        }
    }
}
