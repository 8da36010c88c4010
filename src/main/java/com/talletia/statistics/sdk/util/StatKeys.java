/*
 * String constants used as JSON keys in upload payloads and as SharedPreferences file and entry
 * names. Many fields have both a long and a short key; the payload classes write the short ones,
 * such as i, m, an, am, ce, w and ts, next to type, id and sn. START_TIME's value "s" is also read
 * as a literal by DeviceInfoUtils.getOrCreateStartTime, so the two must stay equal.
 */
package com.talletia.statistics.sdk.util;

public class StatKeys {

    /**
     * SharedPreferences file read and written by DeviceInfoUtils.getOrCreateStartTime and
     * resetStartTime.
     */
    public static final String PREFS_NAME = "STATISTICS";
    /**
     * 应用用户
     */
    public static final String APP_UID = "appuid";

    /**
     * 平台标示
     */
    public static final String MARKET_INFO = "marketinfo";

    public static final String ENHANCED = "enhanced";

    /**
     * 设备信息
     */
    public static final String DEVICE = "device";

    public static final String PAGE_VIEW = "pv";

    /**
     * 系统使用情况
     */
    public static final String USE_TIMES = "usetimes";

    /**
     * 事件信息
     */
    public static final String EVENTS = "events";

    /**
     * 设备本地id
     */
    public static final String DID = "did";

    public static final String API_VERSION = "api_version";

    /**
     * 型号
     */
    public static final String MODEL = "model";

    /**
     * 系统版本
     */
    public static final String OS_VERSION = "os_version";

    public static final String OS_ID = "os_id";

    /**
     * 制造商
     */
    public static final String MANUFACTURER = "manufacturer";

    /**
     * 系统品牌
     */
    public static final String BRAND = "brand";

    /**
     * 系统语言
     */
    public static final String LANG = "lang";

    /**
     * mac地址
     */
    public static final String MAC = "mac";

    /**
     * 分辨率
     */
    public static final String RESOLUTIONS = "resolutions";

    public static final String TIME = "time";

    /**
     * 事件名
     */
    public static final String EVENT = "event";

    /**
     * 数据字段
     */
    public static final String PROP = "prop";

    public static final String VALUE = "value";

    /**
     * sessionid
     */
    public static final String SESSION_ID = "sessionid";

    /**
     * Activity名称
     */
    public static final String ACTIVITY = "activity";

    /**
     * 进入Page的时间
     */
    public static final String IN_TIME = "in_time";

    /**
     * 退出Page的时间
     */
    public static final String OUT_TIME = "out_time";

    /**
     * 停留时间
     */
    public static final String STAY_TIME = "d";

    /**
     * app版本名称
     */
    public static final String APP_VERSION_NAME = "an";

    /**
     * 应用唯一编号
     */
    public static final String APP_ID = "i";

    /**
     * 相对时间戳
     */
    public static final String TIMESTAMP = "ts";

    /**
     * 缓存发送数据
     */
    public static final String CACHE_DATA = "t";

    /**
     * 解析结果
     */
    public static final String PARSE_RESULT = "es";

    public static final String SHORT_EVENT = "e";
    /**
     * 发送的数据
     */
    public static final String SEND_DATA = "p";

    /**
     * 结果
     */
    public static final String RESULT = "v";

    /**
     * Top-level key that every JsonPayload fills with the event type's value, next to ID, which
     * holds SdkConfig.deviceId.
     */
    public static final String TYPE = "type";

    /**
     * did
     */
    public static final String ID = "id";

    /**
     * 平台标示
     */
    public static final String MARKET = "m";

    /**
     * JsonPayload always writes "3" under this key.
     */
    public static final String SN = "sn";

    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "am";

    /**
     * 产品型号
     */
    public static final String SHORT_MODEL = "md";

    /**
     * android版本
     */
    public static final String SHORT_OS_VERSION = "ov";

    public static final String SHORT_OS_ID = "od";

    /**
     * 制造商
     */
    public static final String SHORT_MANUFACTURER = "mf";

    /**
     * 品牌
     */
    public static final String SHORT_BRAND = "b";

    /**
     * 语言
     */
    public static final String SHORT_LANG = "l";

    /**
     * 基站
     */
    public static final String SHORT_CELL = "ce";

    /**
     * WIFI名称
     */
    public static final String SHORT_WIFI = "w";

    public static final String SHORT_MAC = "mc";

    public static final String SHORT_RESOLUTIONS = "rl";

    /**
     * 时间戳
     */
    public static final String START_TIME = "s";

    public static final String SHORT_ACTIVITY = "a";

    public static final String SHORT_IN_TIME = "it";

    public static final String SHORT_OUT_TIME = "ot";

    public static final String SHORT_PAGE = "pa";

    public static final String SHORT_DURATION = "du";

    public static final String SHORT_DEVICE = "de";

    public static final String SHORT_TOTAL_TIME = "tt";
}
