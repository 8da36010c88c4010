/*
 * Builds a JSON payload that adds the app id, market, version fields, cell location and Wi-Fi
 * BSSID to the common type, id and sn fields written by JsonPayload. Single-key metrics and a
 * timestamp can be added afterwards through addMetric and addTimestamp.
 */
package com.talletia.statistics.sdk.payload.json;

import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.SdkConfig;
import com.talletia.statistics.sdk.network.ServerConfig;
import com.talletia.statistics.sdk.util.DeviceInfoUtils;
import com.talletia.statistics.sdk.util.StatKeys;

import org.json.JSONException;

public class AppInfoPayload extends JsonPayload {
    public AppInfoPayload(ServerConfig.EventType type) {
        super(type);
        try {
            putNested(SdkConfig.appId, StatKeys.APP_ID);
            putNested(SdkConfig.marketInfo, StatKeys.MARKET);
            // versionCode is stored under APP_VERSION_NAME ("an") and versionName under
            // VERSION_NAME ("am").
            putNested(SdkConfig.versionCode, StatKeys.APP_VERSION_NAME);
            putNested(SdkConfig.versionName, StatKeys.VERSION_NAME);
            // getCellLocation returns an empty string for network types it does not handle, so the
            // ce key can be present but empty.
            putNested(DeviceInfoUtils.getCellLocation(SdkConfig.context), StatKeys.SHORT_CELL);
            putNested(DeviceInfoUtils.getWifiBssid(SdkConfig.context), StatKeys.SHORT_WIFI);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * metricName is used as a single top-level key. A failure is logged and the payload is kept
     * without that metric.
     */
    void addMetric(String metricName, String value) {
        try {
            putNested(value, metricName);
        } catch (Exception e) {
            Logger.error("Unable to add data to metric: " + metricName + " = " + value);
        }
    }

    void addTimestamp(String ts) {
        try {
            putNested(ts, StatKeys.TIMESTAMP);
        } catch (Exception e) {
            Logger.error("Unable to add data to metric: ts = " + ts);
        }
    }
}
