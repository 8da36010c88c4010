package com.talletia.statistics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.statistics.sdk.util.ResourceIds;
import com.talletia.statistics.sdk.comm.UploadMode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

	@Test
	public void sendRefusesBadEmailThenQueuesFeedback() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
		Config.initialized = false;
		// As the old settings screen does before its feedback row hands itself to the sender.
		StatisticsSdk.init(activity, UploadMode.BYAI);
		StatisticsSdk.getFeedbackSender().sendFeedback(activity);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Button send = (Button) dialog.findViewById(ResourceIds.getViewId(activity, "zte_button_send"));
		assertFalse(send.isEnabled());
		((EditText) dialog.findViewById(ResourceIds.getViewId(activity, "zte_feedback_text"))).setText("Map is slow");
		assertTrue(send.isEnabled());
		assertEquals("100/11", ((TextView) dialog.findViewById(ResourceIds.getViewId(activity, "spare_number"))).getText().toString());

		EditText email = (EditText) dialog.findViewById(ResourceIds.getViewId(activity, "zte_feedback_user_email"));
		email.setText("not-an-address");
		send.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(dialog.isShowing());
		assertEquals("Please enter a valid e-mail address", ShadowToast.getTextOfLatestToast());

		email.setText("user@example.com");
		send.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals("user@example.com", activity.getSharedPreferences("STATISTICS", Context.MODE_PRIVATE)
				.getString("userEnteredEmail", null));
		String stored = null;
		for (String key : activity.getSharedPreferences("STATISTICS", Context.MODE_PRIVATE).getAll().keySet()) {
			if (key.startsWith("payload-feedback-")) {
				stored = activity.getSharedPreferences("STATISTICS", Context.MODE_PRIVATE).getString(key, null);
			}
		}
		JSONObject feedback = new JSONObject(stored).getJSONObject("record").getJSONObject("feedback");
		assertEquals("Map is slow", feedback.getString("text"));
		assertEquals("user@example.com", feedback.getString("email"));
	}
}
