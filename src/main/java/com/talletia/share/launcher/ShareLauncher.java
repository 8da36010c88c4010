package com.talletia.share.launcher;

import android.app.Activity;
import android.content.Intent;

import com.talletia.share.activity.TwoPersonActivity;
import com.talletia.share.util.AppSession;

/**
 * Entry point of the AliveShare module for the host app: init with the calling activity, then
 * startShare opens the two-phone pairing screen.
 */
public class ShareLauncher {
	private static Activity activity = null;

	public static void init(Activity host) {
		activity = host;
		AppSession.init(host);
	}

	public static void startShare() {
		activity.startActivity(new Intent(activity, TwoPersonActivity.class));
	}
}
