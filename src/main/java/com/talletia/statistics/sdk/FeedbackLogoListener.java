/*
 * Opens the About screen through AboutManager when the feedback dialog's logo is clicked, starting
 * it from the dialog's context.
 */
package com.talletia.statistics.sdk;

import android.view.View;

class FeedbackLogoListener implements android.view.View.OnClickListener {
	final FeedbackDialog dialog;

	FeedbackLogoListener(FeedbackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		AboutManager.getInstance().showAbout(dialog.context);
	}
}
