package com.talletia.statistics.sdk;

/**
 * What the user has typed into the feedback form; the e-mail is also remembered for the next form.
 */
class FeedbackDraft {
	final FeedbackSender sender;
	String email;
	String text;

	FeedbackDraft(FeedbackSender sender) {
		this.sender = sender;
	}

	void saveEmail(String email) {
		this.email = email;
		sender.prefs.edit().putString("userEnteredEmail", email).commit();
	}

	void saveText(String text) {
		this.text = text;
	}
}
