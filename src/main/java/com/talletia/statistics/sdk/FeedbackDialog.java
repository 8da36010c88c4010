/*
 * Builds and shows the translucent, untitled feedback form for a FeedbackSender. showFor fills the
 * sender's prefill values, inflates the "feedback" layout, stores its text fields on the sender
 * and wires up the focus, text, cancel, send and logo listeners. Those listeners reach back
 * through the dialog's sender and context fields, so both must stay set while the dialog is open.
 */
package com.talletia.statistics.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.statistics.sdk.util.ResourceIds;

final class FeedbackDialog extends Dialog {
	final FeedbackSender sender;
	Context context;

	public FeedbackDialog(FeedbackSender sender, Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.sender = sender;
		this.context = context;
	}

	void showFor(FeedbackType type) {
		// The email shown comes from "userEnteredEmail" in the sender's preferences, else
		// Config.macAddress; a null token likewise falls back to Config.deviceToken.
		sender.userEmail = sender.prefs.getString("userEnteredEmail", null);

		if (sender.userEmail == null) {
			sender.userEmail = Config.macAddress;
		}

		if (sender.token == null) {
			sender.token = Config.deviceToken;
		}

		setContentView(ResourceIds.getLayoutId(context, "feedback"));

		final RelativeLayout text_linear = (RelativeLayout) findViewById(ResourceIds.getViewId(context, "layout_feedback"));
		final LinearLayout email_linear = (LinearLayout) findViewById(ResourceIds.getViewId(context, "layout_email"));
		// The listeners read the sender's feedbackText, emailInput and countText fields, so these
		// must be assigned before any text change can reach a watcher.
		sender.feedbackText = (EditText) findViewById(ResourceIds.getViewId(
				context, "zte_feedback_text"));
		sender.feedbackText
				.setOnFocusChangeListener(new FeedbackTextFocusListener(this,
						text_linear));
		sender.feedbackText.setFocusable(true);
		sender.feedbackText.setFocusableInTouchMode(true);
		sender.feedbackText.requestFocus();

		sender.emailInput = (EditText) findViewById(ResourceIds.getViewId(
				context, "zte_feedback_user_email"));

		// The prefilled email is saved to the draft directly because setText runs before the
		// watcher is attached and so does not trigger it.
		sender.draft.saveEmail(sender.userEmail);

		sender.emailInput.setText(sender.userEmail);
		sender.emailInput.addTextChangedListener(new FeedbackTextWatcher(this,
				sender.emailInput));
		sender.emailInput
				.setOnFocusChangeListener(new FeedbackEmailFocusListener(this,
						email_linear));

		// countText must be found before the feedback watcher is added, because that watcher
		// writes the character count into it.
		sender.countText = (TextView) findViewById(ResourceIds.getViewId(
				context, "spare_number"));
		sender.feedbackText.addTextChangedListener(new FeedbackTextWatcher(
				this, sender.feedbackText));

		// The type changes only the hint: forced and rating each select their own string resource.
		switch (type) {
		case forced:
			sender.feedbackText.setHint(ResourceIds.getStringId(context,
					"zte_edittext_feedback_message_forced"));
			break;
		case rating:
			sender.feedbackText.setHint(ResourceIds.getStringId(context,
					"zte_edittext_feedback_message"));
			break;
		}

		final View cancel = findViewById(ResourceIds.getViewId(
				context, "zte_button_cancel"));
		cancel.setOnClickListener(new FeedbackCancelListener(this));

		Button send = (Button) findViewById(ResourceIds.getViewId(context,
				"zte_button_send"));
		send.setOnClickListener(new FeedbackSendListener(this));
		// Send starts disabled; FeedbackTextWatcher enables it once the feedback text is
		// non-empty.
		send.setEnabled(false);

		View logo = findViewById(ResourceIds.getViewId(
				context, "zte_loggo"));
		logo.setOnClickListener(new FeedbackLogoListener(this));

		super.show();

	}

}
