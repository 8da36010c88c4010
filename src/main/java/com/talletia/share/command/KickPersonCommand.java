/*
 * Kick command with no payload: toJson writes {"cmdType":2000,"cmdData":{}}, and parseJson has
 * nothing to read, so its body is empty.
 */
package com.talletia.share.command;

import com.talletia.share.log.ShareLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class KickPersonCommand extends AsCommand {
    private final static String LOG_TAG = "AScmdKickPerson";

    @Override
    public void setType() {
        cmdType = TYPE_KICK_PERSON;
    }

    public String toJson() {
        // The empty data object keeps the envelope shape used by the other commands, with both
        // cmdType and cmdData present.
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
