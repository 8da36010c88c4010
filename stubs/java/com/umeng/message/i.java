// Stand-in for the Umeng push agent (com.umeng.message.i, obfuscated PushAgent): there is no push server here; it keeps the
// app's message handler and the enable/debug flags.
package com.umeng.message;

import android.content.Context;

public class i {
	private static i instance;
	private final Context context;
	private boolean debug;
	private boolean enabled;
	private q handler;

	private i(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The process-wide agent. */
	public static synchronized i a(Context context) {
		if (instance == null)
			instance = new i(context);
		return instance;
	}

	/** Debug mode on or off. */
	public void a(boolean debug) {
		this.debug = debug;
	}

	/** The handler of custom messages. */
	public void a(q handler) {
		this.handler = handler;
	}

	/** Turns push on. */
	public void a() {
		enabled = true;
	}
}
