package com.talletia.share.log;

import android.util.Log;

/**
 * ShareLogger is responsible for writing application running log to logcat
 * 
 */
public class ShareLogger {

    /**
     * All levels log under this one logcat tag. The caller's tag goes into the message instead:
     * info("ASfoo", "hi") logs "[ASfoo]  hi" with two spaces. Filter logcat by this tag, not the
     * caller's.
     */
    private static final String TAG = "AliveShare-X";

    /**
     * Sends a input log message at the INFO log level
     * 
     * @param tag
     *            used to identify the log resource
     * @param msg
     *            log message
     */
    public static void info(String tag, String msg) {
        // Arguments are concatenated before Log runs, so building msg costs the same whether or
        // not the level is enabled.
        Log.i(TAG, "[" + tag + "]  " + msg);
    }

    /**
     * Sends a input log message at the ERROR log level
     * 
     * @param tag
     *            used to identify the log resource
     * @param msg
     *            log message
     */
    public static void error(String tag, String msg) {
        Log.e(TAG, "[" + tag + "]  " + msg);
    }

    /**
     * Sends a input log message at the DEBUG log level
     * 
     * @param tag
     *            used to identify the log resource
     * @param msg
     *            log message
     */
    public static void debug(String tag, String msg) {
        Log.d(TAG, "[" + tag + "]  " + msg);
    }

    /**
     * Sends a input log message at the VERBOSE log level
     * 
     * @param tag
     *            used to identify the log resource
     * @param msg
     *            log message
     */
    public static void verbose(String tag, String msg) {
        Log.v(TAG, "[" + tag + "]  " + msg);
    }

    /**
     * Sends a input log message at the WARNING log level
     * 
     * @param tag
     *            used to identify the log resource
     * @param msg
     *            log message
     */
    public static void warning(String tag, String msg) {
        Log.w(TAG, "[" + tag + "]  " + msg);
    }
}
