/*
 * Heartbeat command with no payload: toJson writes {"cmdType":2,"cmdData":{}}, and parseJson does
 * nothing since there are no fields to read.
 */
package com.talletia.share.command;

import com.talletia.share.log.ShareLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatCommand extends AsCommand {
    private final static String LOG_TAG = "AScmdHeartbeat";

    @Override
    public void setType() {
        cmdType = TYPE_HEARTBEAT;
    }

    public String toJson() {
        // An empty object still goes under cmdData, so the envelope has the same shape as commands
        // with fields.
        JSONObject jsonData = new JSONObject();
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

    }
}
