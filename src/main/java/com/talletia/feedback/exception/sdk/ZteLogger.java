package com.talletia.feedback.exception.sdk;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Thin wrapper over android.util.Log with a single tag. The level constants equal the Log
 * priorities, VERBOSE 2 through ASSERT 7.
 */
public class ZteLogger {
    
    public static final int LEVEL_VERBOSE = 2;
    public static final int LEVEL_DEBUG = 3;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_WARN = 5;
    public static final int LEVEL_ERROR = 6;
    public static final int LEVEL_ASSERT = 7;

    private static final String TAG = "ZTE_Statistics";
    
    /**
     * Shared body of all the public methods. The level is passed straight to Log.println as the
     * priority.
     */
    private static void printLog(final int level, final Throwable exception,
            final String formatString, final Object... objects) {
        
        // Verbose (2) and debug (3) are always dropped. Only info (4) and above reach the log.
        if (level <= 3) return;
        // A null format string drops the whole call, including any exception passed with it.
        if (formatString == null) return;

        // With no arguments the format string is printed as-is, so a literal "%" needs no
        // escaping.
        String message = formatString;
        int priority = level;
        // Format log message
        if (objects.length > 0) {
            try {
                message = String.format(formatString, objects);
            } catch (IllegalFormatException e) {
                // A bad format is not thrown to the caller. It is logged at ERROR with the raw
                // format instead. Example: info("%d", "x") prints "Error formatting log message
                // [level=4]: %d".
                priority = Log.ERROR;
                message = "Error formatting log message [level=" + level + "]: " + formatString;
            }
        }

        Log.println(priority, TAG, message);

        // Also log the exception backtrace
        if (exception != null) {
            // The message is printed on its own before the stack trace, which also contains it, so
            // it appears twice.
            if (exception.getMessage() != null)
                Log.println(priority, TAG, exception.getMessage());
            Log.println(priority, TAG, Log.getStackTraceString(exception));
        }
    }

    /**
     * Prints verbose tracing information.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void verbose(final String formatString, final Object... objects) {
        // Never printed because of the level filter in printLog.
        printLog(LEVEL_VERBOSE, null, formatString, objects);
    }

    /**
     * Prints verbose tracing information.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param exception
     *            the exception to log
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void verbose(final String formatString, final Throwable exception,
            final Object... objects) {
        printLog(LEVEL_VERBOSE, exception, formatString, objects);
    }

    /**
     * Prints debugging information.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void debug(final String formatString, final Object... objects) {
        // Never printed because of the level filter in printLog; the same holds for the debug
        // overload below.
        printLog(LEVEL_DEBUG, null, formatString, objects);
    }

    /**
     * Prints debugging information.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param exception
     *            the exception to log
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void debug(final String formatString, final Throwable exception,
            final Object... objects) {
        printLog(LEVEL_DEBUG, exception, formatString, objects);
    }

    /**
     * Prints informative tracing information.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void info(final String formatString, final Object... objects) {
        printLog(LEVEL_INFO, null, formatString, objects);
    }

    /**
     * Prints informative tracing information.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param exception
     *            the exception to log
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void info(final String formatString, final Throwable exception,
            final Object... objects) {
        printLog(LEVEL_INFO, exception, formatString, objects);
    }

    /**
     * Prints possible issue tracing information.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void warn(final String formatString, final Object... objects) {
        printLog(LEVEL_WARN, null, formatString, objects);
    }

    /**
     * Prints possible issue tracing information.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param exception
     *            the exception to log
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void warn(final String formatString, final Throwable exception,
            final Object... objects) {
        printLog(LEVEL_WARN, exception, formatString, objects);
    }

    /**
     * Prints problem tracing information.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void error(final String formatString, final Object... objects) {
        printLog(LEVEL_ERROR, null, formatString, objects);
    }

    /**
     * Prints problem tracing information.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param exception
     *            the exception to log
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void error(final String formatString, final Throwable exception,
            final Object... objects) {
        printLog(LEVEL_ERROR, exception, formatString, objects);
    }

    /**
     * Prints assert statements.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void wtf(final String formatString, final Object... objects) {
        // Logs at ASSERT priority through Log.println, so the Log.wtf handling is not triggered.
        printLog(LEVEL_ASSERT, null, formatString, objects);
    }

    /**
     * Prints assert statements.
     * 
     * @param formatString
     *            the format string which will be output as a trace message
     * @param exception
     *            the exception to log
     * @param objects
     *            optional arguments to assist with the formatString
     *            (implemented the same way as String.format)
     */
    public static void wtf(final String formatString, final Throwable exception,
            final Object... objects) {
        printLog(LEVEL_ASSERT, exception, formatString, objects);
    }

}
