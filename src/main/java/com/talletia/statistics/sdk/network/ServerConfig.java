/*
 * Constants for the upload protocol: event type names, the result codes reported through
 * ResultCallback, and the default server base URL.
 */
package com.talletia.statistics.sdk.network;

/**
 * 服务器配置
 */
public final class ServerConfig {
    /**
     * 事件类型
     */
    public static enum EventType {
        /**
         * getValue gives the short string form of each type, for example "pv" for PAGEVIEW.
         */
        DEVICE("device"), PAGEVIEW("pv"), LAUNCH("launch"), EVENT("event");
        ;
        private final String value;

        EventType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * 结果
     */
    public static enum ResultCode {
        /**
         * Codes differ from ordinals; OK is ordinal 0 but has code 1, so compare with getCode.
         */
        OK(1), ERR(-1), EMP(0), BUSY(9);

        private final int code;

        ResultCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Default for SdkConfig.serverUrl and for setServerUrl on null or empty input; JsonUploader
     * relies on its trailing slash.
     */
    public static String baseUrl = "http://collector.example/dcs3/";
}
