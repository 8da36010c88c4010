/*
 * Carries a single text string as a command of type TYPE_SYSTEM, which CommandServer.parseCommand
 * maps back to this class. toJson sends {"cmdType":...,"cmdData":{"text":...}}, and parseJson
 * reads text from the received cmdData.
 */
package com.talletia.share.command;

import org.json.JSONException;
import org.json.JSONObject;

import com.talletia.share.log.ShareLogger;

public class TalkCommand extends AsCommand {

    private static final String TAG = "AScmdTalk";

    /**
     * Starts empty so toJson works before setText is called.
     */
    private String text = "";

    @Override
    public void setType() {
        cmdType = TYPE_SYSTEM;
    }

    @Override
    public String toJson() {
        JSONObject jsonData = new JSONObject();

        try {
            jsonData.put("text", text);
        } catch (JSONException e1) {
            ShareLogger.error(TAG, "jsonData put error. " + e1.toString());
            e1.printStackTrace();
        }

        JSONObject jsonCmd = new JSONObject();

        try {
            jsonCmd.put("cmdType", getType());
            jsonCmd.put("cmdData", jsonData);
        } catch (JSONException e1) {
            ShareLogger.error(TAG, "jsonCmd put error. " + e1.toString());
            e1.printStackTrace();
        }

        return jsonCmd.toString();
    }

    @Override
    public void parseJson() {
        try {
            JSONObject jsonData = new JSONObject(this.jsonData);
            // If "text" is missing or not a string, the previous text stays and the error is
            // logged.
            setText(jsonData.getString("text"));
        } catch (JSONException e1) {
            ShareLogger.error(TAG, "parseCmdData error. " + e1.toString());
            e1.printStackTrace();
        }
        ShareLogger.info(TAG, "parseCmdData success.");
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
