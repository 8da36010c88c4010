/*
 * Handles the feedback dialog's send button, checking the email field text with
 * FeedbackSender.validateEmail before anything is sent.
 */
package com.talletia.statistics.sdk;

import android.view.View;
import android.widget.Toast;

import com.talletia.statistics.sdk.util.ResourceIds;

class FeedbackSendListener implements View.OnClickListener {
	final FeedbackDialog dialog;

	FeedbackSendListener(FeedbackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// If the check passes, the sender submits, the dialog closes and a "sentSuccess" toast
		// shows. If it fails, only an "email_error" toast shows and the dialog stays open for
		// correction.
		if (FeedbackSender.validateEmail(dialog.sender,
				dialog.sender.emailInput.getText().toString())) {
			dialog.sender.submit();
			dialog.dismiss();
			Toast.makeText(dialog.context,
					dialog.context.getString(ResourceIds.getStringId(
					dialog.context, "sentSuccess")),
							Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(
					dialog.context,
					dialog.context.getString(ResourceIds.getStringId(dialog.context,
					"email_error")),
					Toast.LENGTH_SHORT).show();
		}
	}
}
