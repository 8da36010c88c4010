// Stand-in for the Umeng push message handler base (com.umeng.message.q, obfuscated UmengMessageHandler).
package com.umeng.message;

import android.content.Context;

public class q {
	/** Handles a custom (pass-through) message; the app overrides it. */
	public void c(Context context, com.umeng.message.a.a_2 message) {
	}
}
