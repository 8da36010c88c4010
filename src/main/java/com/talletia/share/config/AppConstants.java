/*
 * Holds the protocol, network, storage and UI constants shared across the app. All fields except
 * the avatar ones are compile-time constants, which Java copies into the code that uses them
 * without loading this class. The avatar fields are computed, so anything that initializes the
 * class, such as the first read of AVATAR_RES_IDS, runs eight drawable lookups through
 * AppSession.getContext().
 */
package com.talletia.share.config;

import com.talletia.share.util.AppSession;
import com.talletia.share.util.ResourceIds;

/** constants */
public final class AppConstants {

    // Time limits
    public static final int SHORT_TIMEOUT_MS = 1000;
    public static final int LONG_TIMEOUT_MS = 30000;
    public static final int RETRY_COUNT = 3;

    // Membership
    public static final String MODE_USE_NAME = "UseMode";
    public static final String MODE_SHARE_NAME = "ShareMode";
    public static final String MODE_GAME_NAME = "GameMode";

    // Mode IDs
    public static final int MODE_USE_ID = 1;
    public static final int MODE_SHARE_ID = 2;
    public static final int MODE_GAME_ID = 3;

    // Byte value max
    public static final int MAX_BYTE_VALUE = 255;

    // Share membership key
    public static final String MEMBERSHIP_SHARE_KEY = "ShareMembership";

    // Share levels 11-32
    public static final int SHARE_LEVEL_11 = 11;
    public static final int SHARE_LEVEL_12 = 12;
    public static final int SHARE_LEVEL_21 = 21;
    public static final int SHARE_LEVEL_22 = 22;
    public static final int SHARE_LEVEL_23 = 23;
    public static final int SHARE_LEVEL_31 = 31;
    public static final int SHARE_LEVEL_32 = 32;

    // Share mode value
    public static final int SHARE_LEVEL_3 = 3;

    // Game membership key
    public static final String MEMBERSHIP_GAME_KEY = "GameMembership";

    // Game levels
    public static final int GAME_LEVEL_24 = 24;
    public static final int GAME_LEVEL_25 = 25;

    // Command types
    public static final int CMD_TYPE_TS_FILE_REQ = 100;
    /**
     * These are switch labels in CommandServer.parseCommand next to AsCommand's types and must not
     * equal any of them. FileRequestCommand and FileResponseCommand send them as cmdType.
     */
    public static final int CMD_TYPE_TS_FILE_RESP = 101;

    // Message markers
    public static final String MSG_START_MARKER = "\r\nASCMDSTART\r\n";
    /**
     * Each command on the wire is the start marker, the JSON, then the end marker, with both
     * markers wrapped in CRLF. The JSON must not contain the end marker itself, because
     * SocketHandler cuts a frame at the first end marker after the start.
     */
    public static final String MSG_END_MARKER = "\r\nASCMDEND\r\n";

    // File types
    public static final String TYPE_FILE = "file";
    public static final String TYPE_FOLDER = "folder";
    public static final String TYPE_ONLY_FOLDER = "onlyFolder";

    // Answers
    public static final String ANSWER_YES = "yes";
    public static final String ANSWER_NO = "no";
    public static final String CHANGE_PHONE = "changePhone";

    // Reasons
    public static final String KEY_REASON = "reason";

    // Max items
    public static final int MAX_ITEMS = 1000;

    // Send type
    public static final int SEND_TYPE_1 = 1;
    public static final int SEND_TYPE_2 = 2;

    // Roles
    public static final int ROLE_1 = 1;
    public static final int ROLE_2 = 2;
    public static final int ROLE_3 = 3;
    public static final int ROLE_4 = 4;
    public static final int ROLE_5 = 5;

    // Prefixes
    public static final String PREFIX_Z = "z_";
    public static final String PREFIX_G = "g_";
    public static final String PREFIX_A = "a_";
    public static final String PREFIX_P = "p_";
    public static final String PREFIX_ALIVE_SHARE = "aliveshare_";

    // States
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_10 = 10;
    public static final int STATE_11 = 11;

    // JSON keys
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_ICON_INDEX = "iconIndex";
    public static final String KEY_IMEI = "imei";
    public static final String KEY_MODEL = "model";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_APP_VERSION_CODE = "appVersionCode";
    public static final String KEY_NODE_TYPE = "nodeType";
    public static final String NODE_ANDROID = "android";
    public static final String NODE_IOS = "ios";
    public static final String NODE_PC = "pc";
    public static final String KEY_ID = "id";
    public static final String KEY_FILENAME = "filename";
    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_FILE_TYPE = "fileType";
    public static final String KEY_MIME_TYPE = "mimeType";
    public static final String KEY_SIZE = "size";
    public static final String KEY_ICON = "icon";
    public static final String KEY_MD5 = "md5";
    public static final String KEY_FUNCTION = "function";
    public static final String KEY_ACCEPT = "accept";
    /**
     * Same string as KEY_REASON, so both names address one JSON field; likewise KEY_NICK_NAME_CMD
     * equals KEY_NICK_NAME.
     */
    public static final String KEY_REASON_CMD = "reason";
    public static final String KEY_NICK_NAME_CMD = "nickName";
    public static final String KEY_NICK_IMAGE = "nickImage";
    public static final String DIRECTION_IN = "in";
    public static final String DIRECTION_OUT = "out";
    public static final String KEY_TALK = "talk";
    public static final String KEY_RECEIVE_MODE = "receive_mode";

    // Codes
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_4 = 4;
    public static final String KEY_WIFI_STATE = "wifi_state";

    // More codes
    public static final int SECURITY_NONE = 17;
    public static final int SECURITY_WEP = 18;
    public static final int SECURITY_WPA = 19;

    // Flags
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_3 = 3;

    // Result codes
    public static final int RESULT_256 = 256;
    /**
     * The 256–261 range here overlaps no event or message code below.
     */
    public static final int MSG_WIFI_SCAN_RESULTS = 257;
    public static final int MSG_WIFI_DISCONNECTED = 258;
    public static final int MSG_WIFI_CONNECTED = 259;
    public static final int MSG_AP_ENABLED = 260;
    public static final int MSG_AP_DISABLED = 261;

    // Event codes
    public static final int EVENT_512 = 512;
    public static final int EVENT_USER_ONLINE = 513;
    public static final int EVENT_USER_OFFLINE = 514;
    public static final int EVENT_CONNECT_FAILED = 515;
    public static final int EVENT_KICKED = 516;

    // Msg codes
    public static final int MSG_512 = 512;
    /**
     * Reuses 512–516 from the event codes: 513 is both EVENT_USER_ONLINE and MSG_SEND_PROGRESS, so
     * a handler must know which group a code came from before switching on it.
     */
    public static final int MSG_SEND_PROGRESS = 513;
    public static final int MSG_RECEIVE_PROGRESS = 514;
    public static final int MSG_SEND_FINISHED = 515;
    public static final int MSG_RECEIVE_FINISHED = 516;

    // More keys
    public static final String KEY_AUDIO_MODE = "audio_mode";
    public static final String KEY_SAVE_PATH = "save_path";
    public static final String KEY_SEND_HELP = "send_help";
    public static final String KEY_FIRST_HELP = "first_help";
    public static final String KEY_RECEIVE_HELP = "receive_help";

    // Port numbers
    public static final int PORT_TCP_ALT = 5766;
    public static final int PORT_UDP_ALT = 13456;
    /**
     * CommandServer listens on this port.
     */
    public static final int PORT_COMMAND = 24567;
    public static final int PORT_FILE_TRANSFER = 24568;

    // Network
    public static final String BROADCAST_ADDRESS = "255.255.255.255";
    /**
     * Size of each SocketHandler read: one read passes at most 20480 bytes to processIncoming, so
     * a longer frame arrives over several reads and is joined in the handler's text buffer.
     */
    public static final int BUFFER_SIZE = 20480;

    // Storage paths
    public static final String ROOT_DIR = "/AliveShare_New/";
    public static final String DIR_APP = "app/";
    public static final String DIR_PHOTO = "photo/";
    public static final String DIR_MUSIC = "music/";
    public static final String DIR_VIDEO = "video/";
    public static final String DIR_OTHER = "other/";
    public static final String DIR_BACKUP = "backup/";
    public static final String DIR_FOLDER = "folder/";

    // Timeout values
    public static final int TIMEOUT_1000 = 1000;
    /**
     * Used as the command socket's read timeout: 3000 ms without data makes the read throw, and
     * the handler then reports the peer as having left.
     */
    public static final int HEARTBEAT_TIMEOUT_MS = 3000;
    public static final int CONNECT_TIMEOUT_MS = 3000;

    // Discovery port
    public static final int PORT_DISCOVERY = 12345;
    public static final int PORT_DISCOVERY_ALT = 12346;

    // Avatar resource IDs
    private static final int AVATAR_RES_1 = ResourceIds.getDrawableId(AppSession.getContext(), "zas_avatar1");
    private static final int AVATAR_RES_2 = ResourceIds.getDrawableId(AppSession.getContext(), "zas_avatar2");
    private static final int AVATAR_RES_3 = ResourceIds.getDrawableId(AppSession.getContext(), "zas_avatar3");
    private static final int AVATAR_RES_4 = ResourceIds.getDrawableId(AppSession.getContext(), "zas_avatar4");
    private static final int AVATAR_RES_5 = ResourceIds.getDrawableId(AppSession.getContext(), "zas_avatar5");
    private static final int AVATAR_RES_6 = ResourceIds.getDrawableId(AppSession.getContext(), "zas_avatar6");
    private static final int AVATAR_RES_7 = ResourceIds.getDrawableId(AppSession.getContext(), "zas_avatar7");
    private static final int AVATAR_RES_8 = ResourceIds.getDrawableId(AppSession.getContext(), "zas_avatar8");

    /**
     * Holds the eight avatar drawables in order, so valid indexes are 0 to 7.
     */
    public static final int[] AVATAR_RES_IDS = new int[] {
            AVATAR_RES_1,
            AVATAR_RES_2,
            AVATAR_RES_3,
            AVATAR_RES_4,
            AVATAR_RES_5,
            AVATAR_RES_6,
            AVATAR_RES_7,
            AVATAR_RES_8
    };

}
