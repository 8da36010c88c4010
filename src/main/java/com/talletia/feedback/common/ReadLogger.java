package com.talletia.feedback.common;

import android.util.Log;

/**
 * Logs the feedback SDK's read failures under one tag.
 */
public class ReadLogger {
	public static void log(String msg) {
		Log.w("ZTE_Feedback", msg);
	}
}
