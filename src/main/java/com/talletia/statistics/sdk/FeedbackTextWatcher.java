/*
 * Watches either the email field or the feedback field, one instance per field. After each change
 * it keeps the character counter, the send button and the sender's draft in step with the text.
 */
package com.talletia.statistics.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talletia.statistics.sdk.util.ResourceIds;

final class FeedbackTextWatcher implements TextWatcher {
	final FeedbackDialog dialog;
	private View view;

	FeedbackTextWatcher(FeedbackDialog dialog, View view) {
		this.dialog = dialog;
		this.view = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		int number = str.length();
		// The counter shows "100/" plus the length, so 37 characters give "100/37". Past 100
		// characters it keeps its last value.
		if ((view == dialog.sender.feedbackText) && (number <= 100))
			dialog.sender.countText.setText("100/" + number);
		// Email edits are saved to the draft on every change, including when the field is cleared.
		if (view.getId() == ResourceIds.getViewId(dialog.context,
				"zte_feedback_user_email"))
			dialog.sender.draft.saveEmail(str);
		else if (view.getId() == ResourceIds.getViewId(dialog.context,
				"zte_feedback_text")) {
			// The send button is only enabled while there is feedback text.
			if (str.equals(""))
				dialog.findViewById(
						ResourceIds.getViewId(dialog.context,
								"zte_button_send")).setEnabled(false);
			else {
				dialog.findViewById(
						ResourceIds.getViewId(dialog.context,
								"zte_button_send")).setEnabled(true);
				// Feedback text is saved only when non-empty, so clearing the field leaves the
				// last non-empty draft in place.
				dialog.sender.draft.saveText(str);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
