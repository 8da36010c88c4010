/*
 * Sends messages to the Android log at verbose, error or info level under one fixed tag.
 */
package zte.com.wilink.location;

import android.util.Log;

class WlanLog {
	static void logVerbose(String msg) {
		Log.v("IntelligentWLAN", msg);
	}

	static void logError(String msg) {
		Log.e("IntelligentWLAN", msg);
	}

	static void logInfo(String msg) {
		Log.i("IntelligentWLAN", msg);
	}
}
