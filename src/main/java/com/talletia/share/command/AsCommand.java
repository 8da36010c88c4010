/*
 * Base for commands exchanged between peers: each subclass fixes its type code in setType, writes
 * itself with toJson and reads itself in parseJson. Incoming data goes through receive, which
 * stores the sender IP and the command data before it calls parseJson.
 */
package com.talletia.share.command;

import com.talletia.share.log.ShareLogger;

// 共享命令的基类
public abstract class AsCommand {
    // 空命令包
    public static final int TYPE_NONE = 0;
    // 握手包
    public static final int TYPE_HANDSHAKE = 1;
    // 节点心跳包
    public static final int TYPE_HEARTBEAT = 2;
    // 节点离开通知包
    public static final int TYPE_LEAVE = 3;
    // 连接失败通知包
    public static final int TYPE_CONNECT_FAIL = 4;
    // 本地命令，断开连接
    public static final int TYPE_DISCONNECT = 100;
    public static final int TYPE_RECONNECT = 101;
    public static final int TYPE_SYSTEM = 1000;
    // 踢人命令
    public static final int TYPE_KICK_PERSON = 2000;

    /**
     * This initializer runs before the constructor body calls setType, so the subclass value is
     * the one kept.
     */
    protected int cmdType = TYPE_NONE;
    String remoteIp = "";
    private static final String LOG_TAG = "AScmd";

    protected String extraInfo = "";
    protected String jsonData = "";

    public abstract void setType();

    public int getType() {
        return cmdType;
    }

    /**
     * setType runs before any subclass field initializers, so an override may only set fields
     * declared in this class.
     */
    public AsCommand() {
        this.setType();
    }

    public abstract String toJson();

    public abstract void parseJson();

    public void receive(String ip, String cmdData) {
        if (cmdData == null || cmdData.equals("")) {
            ShareLogger.info(LOG_TAG, "parseCmdData jsonCmdData==null ");
            return;
        }
        if (ip == null || ip.equals("")) {
            ShareLogger.info(LOG_TAG, "parseCmdData remoteIP==null ");
            return;
        }
        setRemoteIp(ip);
        jsonData = cmdData;
        parseJson();
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIP) {
        this.remoteIp = remoteIP;
    }
}
