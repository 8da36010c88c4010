/*
 * Base for upload payloads: wraps one JSONObject and seeds it with the event type, the device id
 * and a fixed sn of "3". Subclasses then add values by key path, or whole arrays, before
 * toJsonString serializes the object.
 */
package com.talletia.statistics.sdk.payload.json;

import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.SdkConfig;
import com.talletia.statistics.sdk.network.ServerConfig;
import com.talletia.statistics.sdk.util.StatKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonPayload {
    protected JSONObject json = new JSONObject();

    public JsonPayload(ServerConfig.EventType type) {
        try {
            putNested(type.getValue(), StatKeys.TYPE);
            putNested(SdkConfig.deviceId, StatKeys.ID);
            putNested(String.valueOf(3), StatKeys.SN);
        } catch (JSONException e) {
            Logger.error(e.getMessage());
        }
    }

    public String toJsonString() {
        return json.toString();
    }

    /**
     * Walks keyPath, reusing or creating a nested object for every key except the last, which
     * receives val; putNested("x", "a", "b") gives {"a":{"b":"x"}}. An empty keyPath changes
     * nothing, and an intermediate key that holds a non-object makes getJSONObject throw.
     */
    public void putNested(String val, String... keyPath) throws JSONException {
        JSONObject cur = json;
        for (int i = 0; i < keyPath.length; i++) {
            String key = keyPath[i];
            if (i == keyPath.length - 1) {
                cur.put(key, val);
            } else if (cur.has(key)) {
                cur = cur.getJSONObject(key);
            } else {
                JSONObject child = new JSONObject();
                cur.put(key, child);
                cur = child;
            }
        }
    }

    /**
     * Replaces any existing value under key; a failure is printed and otherwise ignored.
     */
    public void putArray(String key, JSONArray jsonArray) {
        try {
            json.put(key, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
