/*
 * Command telling a peer that connecting failed, carrying one integer reason. toJson writes
 * {"cmdType":4,"cmdData":{"reason":1}} with the default reason, and parseJson reads reason back
 * from the data that receive stored.
 */
package com.talletia.share.command;

import com.talletia.share.log.ShareLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectFailCommand extends AsCommand {
    private final static String LOG_TAG = "AScmdConnectFail";

    private int reason = 1;

    @Override
    public void setType() {
        cmdType = TYPE_CONNECT_FAIL;
    }

    public String toJson() {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("reason", reason);
        } catch (JSONException e) {
            ShareLogger.error(LOG_TAG, "jsonData put error. " + e.toString());
            e.printStackTrace();
        }
        // A failed put on jsonData is only logged, so the envelope is still built with whatever
        // jsonData holds.
        JSONObject jsonCmd = new JSONObject();
        try {
            jsonCmd.put("cmdType", getType());
            jsonCmd.put("cmdData", jsonData);
        } catch (JSONException e) {
            ShareLogger.error(LOG_TAG, "jsonCmd put error. " + e.toString());
            e.printStackTrace();
        }

        return jsonCmd.toString();
    }

    public void parseJson() {
        try {
            JSONObject jsonData = new JSONObject(this.jsonData);
            // If the key is missing or the data is not an object, the exception is logged and
            // reason keeps its previous value.
            reason = jsonData.getInt("reason");
        } catch (JSONException e) {
            ShareLogger.error(LOG_TAG, "parseCmdData error. " + e.toString());
            e.printStackTrace();
        }
        ShareLogger.info(LOG_TAG, "parseCmdData success.");
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return this.reason;
    }
}
