/*
 * Holds one location tactic record and moves it to and from a JSONObject whose keys are the field
 * names. The nested builder creates its TacticLocation once, when the builder itself is made. Its
 * setters and fromJson write into that same object, and build returns it. Because the record and
 * its builder stay paired, getBuilder leads from a record back to toJson.
 */
package zte.com.wilink.service.sync;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TacticLocation {
    private TacticLocationBuilder builder;
    public String ssid;
    public String mac;
    public String locName;
    public String lac;
    public int lacIndex;

    private TacticLocation(TacticLocationBuilder b) {
        builder = b;
    }

    public TacticLocationBuilder getBuilder() {
        return builder;
    }

    public void log(String tag) {
        Log.d(tag, "locName:" + locName + " ssid:" + ssid + " mac:" + mac + " lac:" + lac + " lacIndex:" + lacIndex);
    }

    /**
     * build makes no copy, so a setter called after build changes the object already returned.
     */
    public static class TacticLocationBuilder {
        private TacticLocation location = new TacticLocation(this);
        private static final String KEY_SSID = "ssid";
        private static final String KEY_MAC = "mac";
        private static final String KEY_LOC_NAME = "locName";
        private static final String KEY_LAC = "lac";
        private static final String KEY_LAC_INDEX = "lacIndex";

        public TacticLocationBuilder setLocName(String value) {
            location.locName = value;
            return this;
        }

        public TacticLocationBuilder setSsid(String value) {
            location.ssid = value;
            return this;
        }

        public TacticLocationBuilder setMac(String value) {
            location.mac = value;
            return this;
        }

        public TacticLocationBuilder setLac(String value) {
            location.lac = value;
            return this;
        }

        public TacticLocationBuilder setLacIndex(int value) {
            location.lacIndex = value;
            return this;
        }

        public TacticLocation build() {
            return location;
        }

        /**
         * JSONObject.put with a null value removes the key, so a null string field is left out of
         * the result. lacIndex is an int and is always written.
         */
        public JSONObject toJson() {
            JSONObject jo = new JSONObject();
            try {
                jo.put(KEY_LOC_NAME, location.locName);
                jo.put(KEY_SSID, location.ssid);
                jo.put(KEY_MAC, location.mac);
                jo.put(KEY_LAC, location.lac);
                jo.put(KEY_LAC_INDEX, location.lacIndex);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }

        /**
         * Keys are read in order, and a missing or wrongly typed key throws. Fields read before
         * that key stay set, the rest keep their defaults, and the record is still returned.
         * Example: with no mac key, locName and ssid are set, mac and lac stay null, and lacIndex
         * is 0.
         */
        public TacticLocation fromJson(JSONObject jo) {
            try {
                setLocName(jo.getString(KEY_LOC_NAME));
                setSsid(jo.getString(KEY_SSID));
                setMac(jo.getString(KEY_MAC));
                setLac(jo.getString(KEY_LAC));
                setLacIndex(jo.getInt(KEY_LAC_INDEX));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return location;
        }
    }
}
