// Stand-in for the Umeng analytics agent (com.umeng.a.f, obfuscated MobclickAgent): sessions, pages and events go to the log, no upload.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class f {
	private static final String TAG = "UmengAnalytics";

	/** Session resume of the given activity. */
	public static void b(Context context) {
		Log.d(TAG, "resume " + context.getClass().getName());
	}

	/** Session pause of the given activity. */
	public static void a(Context context) {
		Log.d(TAG, "pause " + context.getClass().getName());
	}

	/** Start of the app's analytics (online configuration). */
	public static void d(Context context) {
		Log.d(TAG, "start " + context.getPackageName());
	}

	/** Event with one label. */
	public static void b(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " " + label);
	}

	/** Start of a page (fragment). */
	public static void b(String page) {
		Log.d(TAG, "page start " + page);
	}

	/** End of a page (fragment). */
	public static void a(String page) {
		Log.d(TAG, "page end " + page);
	}
}
