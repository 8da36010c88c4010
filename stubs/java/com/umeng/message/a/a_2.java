// Stand-in for the Umeng push message (com.umeng.message.a.a_2, obfuscated UMessage): the extras of a custom message.
package com.umeng.message.a;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
	/** The message's extra key/value pairs. */
	public Map<String, String> y = new HashMap<String, String>();
}
