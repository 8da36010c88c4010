// Stand-in for the Umeng feedback agent (com.umeng.fb.l, obfuscated FeedbackAgent): no feedback server, sync only logs.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class l {
	private final Context context;

	public l(Context context) {
		this.context = context;
	}

	/** Syncs replies to the user's feedback. */
	public void c() {
		Log.d("UmengFeedback", "sync " + context.getPackageName());
	}
}
