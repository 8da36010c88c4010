// Stand-in for Umeng social's log switch.
package com.umeng.socialize.utils;

public class Log {
	public static boolean LOG = false;
}
