package com.talletia.feedback.agent;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.talletia.statistics.sdk.Config;
import com.talletia.statistics.sdk.StatisticsSdk;
import com.talletia.statistics.sdk.comm.UploadMode;

/**
 * Feedback entry of a screen. The conversation lives in the feedback app (com.talletia.feedback): open
 * starts it, or the statistics SDK's own feedback form when it is not installed, and
 * getUnreadFeedbackCount counts the replies it holds that were not read yet.
 */
public class FeedbackAgent {
	static final String FEEDBACK_PACKAGE = "com.talletia.feedback";
	static final Uri REPLY_URI = Uri.parse("content://zte.com.feedback.excepProvider/reply");

	private Activity activity;

	public FeedbackAgent(Activity activity) {
		this.activity = activity;
	}

	public void open() {
		if (activity == null) {
			return;
		}
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(FEEDBACK_PACKAGE);
		if (intent != null) {
			activity.startActivity(intent);
		} else {
			// The form keeps its draft in the SDK's preferences; set the SDK up if the service has not.
			if (!Config.initialized) {
				StatisticsSdk.init(activity, UploadMode.BYAI);
			}
			StatisticsSdk.getFeedbackSender().sendFeedback(activity);
		}
	}

	/** Runs a provider query, so call it off the main thread. 0 without the feedback app. */
	public int getUnreadFeedbackCount() {
		Activity owner = activity;
		if (owner == null) {
			return 0;
		}
		Cursor c = null;
		try {
			c = owner.getContentResolver().query(REPLY_URI, new String[] { "id" }, "read=?", new String[] { "0" }, null);
			return c == null ? 0 : c.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/** Drops the screen; later calls do nothing. */
	public void release() {
		activity = null;
	}
}
