/*
 * Thin wrappers that write messages to Android's log under one shared tag, at verbose, error or
 * info level, optionally with an exception's stack trace.
 */
package zte.com.wilink.location;

import android.util.Log;

public class AppLog
{
	public final static String TAG = "IntelligentWLAN";

	public static void logVerbose(String strVerbose)
	{
		Log.v(TAG, strVerbose);
	}
	public static void logError(String strVerbose)
	{
		Log.e(TAG, strVerbose);
	}
	
	public static void logErrorWithException(String strVerbose,Exception e)
	{
		Log.e(TAG, strVerbose,e);
	}
	public static void logInfo(String str)
	{
		Log.i(TAG, str);
	}
	
}
