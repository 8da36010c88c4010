/*
 * Callback interface that receives, for each event type, the result code of a data upload.
 */
package com.talletia.statistics.sdk;

import com.talletia.statistics.sdk.network.ServerConfig;

import java.util.Map;

public interface ResultCallback {
    /**
     * 数据上传结果回调
     *
     * @param map Map
     */
    void onResult(Map<ServerConfig.EventType, ServerConfig.ResultCode> map);
}
