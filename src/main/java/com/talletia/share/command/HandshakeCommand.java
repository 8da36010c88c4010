/*
 * Handshake command that introduces this device to a peer. The constructor fills localNode from
 * LocalInfo and SharePrefs, toJson sends that node's fields, and parseJson fills remoteNode from
 * the received data plus the sender IP set by receive.
 */
package com.talletia.share.command;

import com.talletia.share.info.DeviceInfo;
import com.talletia.share.info.LocalInfo;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.prefs.SharePrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class HandshakeCommand extends AsCommand {
    /**
     * Built once in the constructor; platform, version code and token are not set there, so they
     * go out with whatever DeviceInfo holds for them.
     */
    DeviceInfo localNode = null;
    DeviceInfo remoteNode = null;
    public static final String LOG_TAG = "AScmdHandshake";

    public HandshakeCommand() {
        this.initLocalNode();
    }

    public DeviceInfo getLocalNode() {
        return localNode;
    }

    public DeviceInfo getRemoteNode() {
        return remoteNode;
    }

    public void setRemoteNode(DeviceInfo node) {
        remoteNode = node;
    }

    public void setType() {
        cmdType = TYPE_HANDSHAKE;
    }

    public String toJson() {
        JSONObject jsonData = new JSONObject();
        try {
            // The JSON keys do not follow the getter names: "iconIndex" carries getPort, "imei"
            // carries getHostName and "model" carries getUuid; parseJson reads them back with the
            // same pairing.
            jsonData.put("nickName", getLocalNode().getDeviceName());
            jsonData.put("iconIndex", getLocalNode().getPort());
            jsonData.put("imei", getLocalNode().getHostName());
            jsonData.put("model", getLocalNode().getUuid());
            jsonData.put("nodeType", getLocalNode().getPlatform());
            jsonData.put("appVersionCode", getLocalNode().getVersionCode());
            jsonData.put("appVersion", getLocalNode().getToken());
        } catch (JSONException e) {
            ShareLogger.error(LOG_TAG, "jsonData put error. " + e.toString());
            e.printStackTrace();
        }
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
        // A node passed to setRemoteNode is filled in place rather than replaced.
        if (remoteNode == null) {
            remoteNode = new DeviceInfo();
        }

        remoteNode.setIp(remoteIp);
        try {
            // getString and getInt throw on the first missing key, so fields after it keep their
            // old values while earlier ones are already set.
            JSONObject jsonData = new JSONObject(this.jsonData);
            remoteNode.setDeviceName(jsonData.getString("nickName"));
            remoteNode.setPort(jsonData.getInt("iconIndex"));
            remoteNode.setHostName(jsonData.getString("imei"));
            remoteNode.setUuid(jsonData.getString("model"));
            remoteNode.setToken(jsonData.getString("appVersion"));
            remoteNode.setVersionCode(jsonData.getInt("appVersionCode"));
            remoteNode.setPlatform(jsonData.getString("nodeType"));
        } catch (JSONException e) {
            ShareLogger.error(LOG_TAG, "parseCmdData error. " + e.toString());
            e.printStackTrace();
        }
        ShareLogger.info(LOG_TAG, "parseCmdData success.");
    }

    private void initLocalNode() {
        if (localNode == null) {
            localNode = new DeviceInfo();
        }
        localNode.setHostName(LocalInfo.getImei());
        localNode.setUuid(LocalInfo.getModel());
        localNode.setDeviceName(SharePrefs.getNickName());
        // The image id from SharePrefs is stored as the port and later sent under "iconIndex".
        localNode.setPort(SharePrefs.getImageId());
    }
}
