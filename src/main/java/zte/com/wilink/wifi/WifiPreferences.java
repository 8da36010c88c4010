/*
 * Wraps one private SharedPreferences file, named by the caller, with typed getters and setters.
 * It also offers fixed-key accessors for a set of Wi-Fi integers and a MAC address string. A
 * single editor is made in the constructor and reused, and every write commits at once and reports
 * whether it succeeded.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.content.SharedPreferences;

public class WifiPreferences {
    private Context context = null;

    private SharedPreferences preferences = null;
    /**
     * Reused by every write; because each put commits straight away, edits are never batched
     * across calls.
     */
    private SharedPreferences.Editor editor = null;

    /**
     * ZERO is the default the int getters fall back on.
     */
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int MINUS_ONE = -1;
    public static final int MINUS_TWO = -2;

    public WifiPreferences(Context up_context, String preferences_name) {
        this.context = up_context;
        // MODE_PRIVATE keeps the file private to this app; the context must be non-null.
        this.preferences = this.context.getSharedPreferences(preferences_name, Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public int getInt(String key) {
        // Missing keys read as 0, so an absent value cannot be told apart from a stored 0.
        return this.preferences.getInt(key, ZERO);
    }

    public int getIntWithDefault(String key, int def_val) {
        return this.preferences.getInt(key, def_val);
    }

    public Boolean getBoolean(String key, Boolean def_val) {
        return this.preferences.getBoolean(key, def_val);
    }

    /**
     * commit writes synchronously on the calling thread and returns false if the write fails; the
     * fixed-key setters below pass that result on.
     */
    public Boolean putInt(String key, int value) {
        this.editor.putInt(key, value);
        return this.editor.commit();
    }


    public Boolean putBoolean(String key, Boolean value) {
        this.editor.putBoolean(key, value);
        return this.editor.commit();
    }

    public Boolean putString(String key, String value) {
        this.editor.putString(key, value);
        return this.editor.commit();
    }

    public String getString(String key, String def_val) {
        return this.preferences.getString(key, def_val);
    }

    public void clear() {
        // Removes every key in this preferences file, not only the Wi-Fi ones, and commits.
        this.editor.clear().commit();
    }

    public void remove(String key) {
        // Removing a key that is absent still commits and changes nothing.
        this.editor.remove(key).commit();
    }

    /**
     * Each fixed-key int getter returns 0 when its key was never set.
     */
    public int getWifiSecret() {
        return getIntWithDefault("wifi_secret", ZERO);
    }

    public boolean setWifiSecret(int value) {
        return putInt("wifi_secret", value);
    }

    public int getWifiNetwork() {
        return getIntWithDefault("wifi_network", ZERO);
    }

    public boolean setWifiNetwork(int value) {
        return putInt("wifi_network", value);
    }

    public int getWifiDns() {
        return getIntWithDefault("wifi_dns", ZERO);
    }

    public boolean setWifiDns(int value) {
        return putInt("wifi_dns", value);
    }

    public int getWifiArp() {
        return getIntWithDefault("wifi_arp", ZERO);
    }

    public boolean setWifiArp(int value) {
        return putInt("wifi_arp", value);
    }

    public int getWifiFake() {
        return getIntWithDefault("wifi_fake", ZERO);
    }

    public boolean setWifiFake(int value) {
        return putInt("wifi_fake", value);
    }

    public int getWifiFish() {
        return getIntWithDefault("wifi_fish", ZERO);
    }

    public boolean setWifiFish(int value) {
        return putInt("wifi_fish", value);
    }

    public int getWifiOfficial() {
        return getIntWithDefault("wifi_official", ZERO);
    }

    public boolean setWifiOfficial(int value) {
        return putInt("wifi_official", value);
    }

    public String getWifiMacAddress() {
        // An unset MAC address reads as the empty string, not null.
        return getString("wifi_mac_address", "");
    }

    public boolean setWifiMacAddress(String value) {
        return putString("wifi_mac_address", value);
    }
}
