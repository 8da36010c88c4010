/*
 * Runs one background upload pass over every ServerConfig.EventType and reports a per-type
 * ResultCode map to the caller's callback. startUpload uses the static running flag to keep passes
 * from overlapping, answering BUSY for all types while a pass is in progress; otherwise it stores
 * the callback and starts a new thread on the singleton. run then handles each type in turn: it
 * builds a JSON string from the matching DAO, posts it through JsonUploader, clears that DAO's
 * rows on success, and records OK, ERR or EMP.
 */
package com.talletia.statistics.sdk.dispatch;

import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.ResultCallback;
import com.talletia.statistics.sdk.SdkConfig;
import com.talletia.statistics.sdk.database.dao.DeviceDao;
import com.talletia.statistics.sdk.database.dao.EventDao;
import com.talletia.statistics.sdk.database.dao.PageViewDao;
import com.talletia.statistics.sdk.database.dao.UseTimeDao;
import com.talletia.statistics.sdk.network.JsonUploader;
import com.talletia.statistics.sdk.network.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class UploadTask implements Runnable {
    private static UploadTask instance;
    /**
     * Set by startUpload under the instance lock and cleared in run's finally block on the worker
     * thread; volatile so that later callers see the clear.
     */
    private static volatile boolean running;
    private static ResultCallback uploadCallback = null;

    private UploadTask() {
    }

    public static synchronized UploadTask getInstance() {
        if (instance == null) {
            instance = new UploadTask();
        }
        return instance;
    }

    public synchronized void startUpload(ResultCallback callback) {
        Logger.warn("ensureRunning = " + running);
        // A pass needs SdkConfig.context and a callback to report to, so if either is null this
        // returns without any result.
        if (SdkConfig.context == null || callback == null) {
            Logger.warn("ensureRunning context or param is null ");
            return;
        }

        // The busy answer is delivered synchronously on the calling thread, with BUSY under every
        // event type.
        if (running) {
            Map<ServerConfig.EventType, ServerConfig.ResultCode> errResult = new HashMap<ServerConfig.EventType, ServerConfig.ResultCode>();
            for (ServerConfig.EventType type : ServerConfig.EventType.values()) {
                errResult.put(type, ServerConfig.ResultCode.BUSY);
            }
            callback.onResult(errResult);
            return;
        }

        running = true;
        uploadCallback = callback;

        new Thread(this).start();
    }

    /**
     * DEVICE maps to device info, which sendPayload never clears. A type matching no case leaves
     * the empty string, which processType reports as EMP.
     */
    private String buildPayload(ServerConfig.EventType type) {
        String jsonString = "";
        switch (type) {
            case DEVICE:
                jsonString = new DeviceDao().getDeviceInfo();
                break;
            case PAGEVIEW:
                jsonString = new PageViewDao().getPagesJson();
                break;
            case LAUNCH:
                jsonString = new UseTimeDao().getLaunchJson();
                break;
            case EVENT:
                jsonString = new EventDao().getEventsJson();
                break;
        }
        return jsonString;
    }

    @Override
    public void run() {
        // pendingResults is the same map object on every pass and is handed to the callback
        // itself, so clearing it here also empties any map a previous callback kept.
        pendingResults.clear();
        try {
            for (ServerConfig.EventType evt : ServerConfig.EventType.values()) {
                processType(evt);
            }
            // Reached only when every type was processed. If anything throws, the callback is not
            // invoked, but running is still reset.
            uploadCallback.onResult(pendingResults);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            running = false;
        }
        Logger.warn("run() running = " + running);
    }

    private void processType(ServerConfig.EventType type) {
        String payload = buildPayload(type);
        // An empty string means nothing is stored for this type; it is reported as EMP without
        // sending a request.
        if (payload.length() > 0) {
            if (postAndCheck(payload, type)) {
                sendPayload(type);
                pendingResults.put(type, ServerConfig.ResultCode.OK);
            } else {
                pendingResults.put(type, ServerConfig.ResultCode.ERR);
            }
        } else {
            pendingResults.put(type, ServerConfig.ResultCode.EMP);
        }
    }

    private Map<ServerConfig.EventType, ServerConfig.ResultCode> pendingResults = new HashMap<ServerConfig.EventType, ServerConfig.ResultCode>();

    /**
     * Treats any 2xx status, and any status from 400 to 500 except 403 and 404, as delivered;
     * everything else is a failure. For example, 204 and 500 return true, while 404 and 503 return
     * false.
     */
    private boolean postAndCheck(String jsonString, ServerConfig.EventType type) {
        int result = new JsonUploader().upload(jsonString);
        Logger.info("http type = " + type.getValue() + ", result =" + result);
        if (result < 200 || result >= 300) {
            if (result >= 400 && result <= 500) {
                // 403 and 404 count as failure, other 4xx/500 codes count as success
                if (result != 403 && result != 404) {
                    Logger.info("Server error 403,404");
                } else {
                    return false;
                }
            } else {
                Logger.debug("Unable to send JSON.");
                return false;

            }
        }

        return true;
    }

    /**
     * Runs only after a successful post and removes the stored page views, launches or events so
     * they are not sent again; DEVICE data is left in place. The returned string is always empty.
     */
    private String sendPayload(ServerConfig.EventType type) {
        switch (type) {
            case PAGEVIEW:
                new PageViewDao().clear();
                break;
            case LAUNCH:
                new UseTimeDao().clear();
                break;
            case EVENT:
                new EventDao().clear();
                break;
        }
        return "";
    }
}
