package com.talletia.statistics.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.statistics.sdk.comm.EventType;
import com.talletia.statistics.sdk.payload.Payload;
import com.talletia.statistics.sdk.payload.PayloadSender;

import org.json.JSONException;

/**
 * Shared state of the feedback form: FeedbackDialog and its listeners fill the views and the draft,
 * submit queues the text as a "feedback" payload and starts sending.
 */
public class FeedbackSender {
	private static FeedbackSender instance = null;

	SharedPreferences prefs;
	String userEmail;
	String token;
	EditText feedbackText;
	EditText emailInput;
	TextView countText;
	final FeedbackDraft draft = new FeedbackDraft(this);

	private FeedbackSender() {
	}

	public static FeedbackSender getInstance() {
		if (instance == null) {
			instance = new FeedbackSender();
		}
		return instance;
	}

	void attach(Context context) {
		prefs = context.getSharedPreferences("STATISTICS", Context.MODE_PRIVATE);
	}

	public void sendFeedback(Activity activity) {
		new FeedbackDialog(this, activity).showFor(FeedbackType.rating);
	}

	static boolean validateEmail(FeedbackSender sender, String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	void submit() {
		userEmail = draft.email;
		Payload payload = new Payload() {
		};
		try {
			payload.putNested(EventType.FEEDBACK.getValue(), "type");
			payload.addDeviceInfo();
			payload.addSdkVersion();
			payload.putNested(Config.versionCode, "app_version");
			payload.putNested(draft.email, "record", "feedback", "email");
			payload.putNested(token, "record", "feedback", "user");
			payload.putNested(draft.text, "record", "feedback", "text");
		} catch (JSONException e) {
			Logger.error(e.getMessage());
		}
		PayloadSender.getInstance().enqueue(payload);
		PayloadSender.getInstance().ensureRunning();
	}
}
