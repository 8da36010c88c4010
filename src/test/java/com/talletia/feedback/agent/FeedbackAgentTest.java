package com.talletia.feedback.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;

import com.talletia.feedback.FeedbackAppProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAgentTest {

	@Test
	public void countsUnreadRepliesAndOpensTheFeedback() {
		Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(settings.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
		com.talletia.statistics.sdk.Config.initialized = false;
		FeedbackAgent agent = new FeedbackAgent(settings);
		// Without the feedback app there are no replies and the SDK's own form opens.
		assertEquals(0, agent.getUnreadFeedbackCount());
		agent.open();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		FeedbackAppProvider provider = Robolectric.setupContentProvider(FeedbackAppProvider.class,
				"zte.com.feedback.excepProvider");
		for (String read : new String[] { "0", "1", "0" }) {
			ContentValues reply = new ContentValues();
			reply.put("read", read);
			provider.insert(FeedbackAgent.REPLY_URI, reply);
		}
		assertEquals(2, agent.getUnreadFeedbackCount());

		ComponentName main = new ComponentName(FeedbackAgent.FEEDBACK_PACKAGE, "com.talletia.feedback.Main");
		shadowOf(settings.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(settings.getPackageManager()).addIntentFilterForActivity(main, launcher);
		agent.open();
		assertEquals(main, shadowOf(settings).getNextStartedActivity().getComponent());

		agent.release();
		assertEquals(0, agent.getUnreadFeedbackCount());
	}
}
