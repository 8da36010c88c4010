/*
 * Static logging front end that formats messages, filters them by level and writes every line to
 * the Android log under one fixed tag. Each public method only fixes the level and the optional
 * throwable passed on to log.
 */
package com.talletia.statistics.sdk;

import java.util.IllegalFormatException;

public class Logger {

	private static void log(int level, Throwable t, String message, Object... args) {
		// Verbose and debug messages are only written for debuggable apps.
		boolean shouldLog = Config.debuggable || level > android.util.Log.DEBUG;
		// INFO, WARN and ERROR always pass the level test; a null message is dropped at any level.
		if (!shouldLog || message == null) {
			return;
		}

		// Formatting runs only when args are given, so a message containing a bare "%" and no args
		// prints unchanged.
		if (args.length > 0) {
			try {
				message = String.format(message, args);
			} catch (IllegalFormatException e) {
				// A bad pattern, such as "%d" with the argument "x" at INFO, is written at ERROR
				// as "Error formatting log message [level=4]: %d".
				message = "Error formatting log message [level=" + level + "]: " + message;
				level = android.util.Log.ERROR;
			}
		}

		android.util.Log.println(level, "Example_Statistics", message);
		// The throwable's message, when non-null, comes first, then its full stack trace, both at
		// the message's level.
		if (t != null) {
			if (t.getMessage() != null) {
				android.util.Log.println(level, "Example_Statistics", t.getMessage());
			}
			android.util.Log.println(level, "Example_Statistics", android.util.Log.getStackTraceString(t));
		}
	}

	public static void warnWithException(String message, Throwable t, Object... args) {
		log(android.util.Log.WARN, t, message, args);
	}

	public static void verbose(String message, Object... args) {
		log(android.util.Log.VERBOSE, null, message, args);
	}

	public static void errorWithException(String message, Throwable t, Object... args) {
		log(android.util.Log.ERROR, t, message, args);
	}

	public static void debug(String message, Object... args) {
		log(android.util.Log.DEBUG, null, message, args);
	}

	public static void info(String message, Object... args) {
		log(android.util.Log.INFO, null, message, args);
	}

	public static void warn(String message, Object... args) {
		log(android.util.Log.WARN, null, message, args);
	}

	public static void error(String message, Object... args) {
		log(android.util.Log.ERROR, null, message, args);
	}
}
