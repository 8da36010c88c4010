/*
 * Leave command with no payload: toJson writes {"cmdType":3,"cmdData":{}}, and parseJson stays
 * empty because nothing is carried.
 */
package com.talletia.share.command;

import com.talletia.share.log.ShareLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveCommand extends AsCommand {
    private final static String LOG_TAG = "AScmdLeave";

    @Override
    public void setType() {
        cmdType = TYPE_LEAVE;
    }

    public String toJson() {
        // cmdData is sent as an empty object rather than left out, matching the envelope of
        // commands that carry fields.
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
