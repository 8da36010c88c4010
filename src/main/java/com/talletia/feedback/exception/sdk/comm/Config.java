/*
 * Holds the SDK's shared settings and the two enums used across reporting: ResultCode, the
 * per-type outcome handed to the upload callback, and LogType, whose string value becomes the
 * top-level type field of each JSON payload. Both static fields can be reassigned at run time.
 */
package com.talletia.feedback.exception.sdk.comm;

/**
 * 异常Sdk配置信息类
 */
public final class Config {

    /**
     * 异常上报url
     */
    public static String baseUrl = "http://reports.example/feedback/";

    /**
     * 错误时设定默认id
     */
    public static String defaultDeviceId = "999999999999999";

    /**
     * 上传结果
     */
    public enum ResultCode {
        /**
         * 表示上传成功。
         */
        OK(1),

        /**
         * 上传失败。
         */
        ERR(-1),

        /**
         * 无更新值。
         */
        EMP(0),

        /**
         * 正忙。
         */
        BUSY(9);

        /**
         * Fixed for each constant. BUSY is the one code given without any upload attempt, when
         * ReportTask.start finds a run already going.
         */
        private final int code;

        /**
         * 枚举类型的构造函数。
         * 
         * @param type
         *            结果码
         */
        ResultCode(int type) {
            this.code = type;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * 信息类型
     */
    public enum LogType {
        /**
         * 类型－设备数据。
         */
        DEVICE("device"),

        /**
         * 类型－浏览数据。
         */
        PAGEVIEW("pv"),

        /**
         * 类型－启动数据。
         */
        LAUNCH("launch"),

        /**
         * 类型－事件数据。
         */
        EVENT("event"),

        /**
         * 类型－异常数据。
         */
        EXCEPTION("exception");

        /**
         * JsonPayload writes this as the payload's type field; for example, EXCEPTION gives
         * "exception".
         */
        private final String value;

        /**
         * 枚举类型的构造函数。
         * 
         * @param type
         *            日志类别 String
         */
        LogType(final String type) {
            this.value = type;
        }

        public String getValue() {
            return value;
        }

    }

}
