package com.talletia.statistics.sdk;

/**
 * Installs CrashHandler as the default uncaught-exception handler while crash reporting is enabled,
 * and puts the previous handler back when it is disabled.
 */
class CrashManager {
	private static CrashManager instance = null;
	static Thread.UncaughtExceptionHandler defaultHandler = null;
	private CrashHandler handler = null;

	static CrashManager getInstance() {
		if (instance == null) {
			instance = new CrashManager();
		}
		return instance;
	}

	synchronized void setEnabled(boolean enabled) {
		if (enabled && handler == null) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			handler = new CrashHandler(this);
			Thread.setDefaultUncaughtExceptionHandler(handler);
		} else if (!enabled && handler != null) {
			Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
			handler = null;
		}
	}
}
