/*
 * A payload carrying only the common type, id and sn fields.
 */
package com.talletia.statistics.sdk.payload.json;

import com.talletia.statistics.sdk.network.ServerConfig;

public class DevicePayload extends JsonPayload {

    public DevicePayload(ServerConfig.EventType type) {
        super(type);
    }
}
