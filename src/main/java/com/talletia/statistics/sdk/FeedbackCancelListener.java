/*
 * Closes the feedback dialog when its cancel button is clicked; it calls nothing but dismiss.
 */
package com.talletia.statistics.sdk;

import android.view.View;

class FeedbackCancelListener implements View.OnClickListener {
	final FeedbackDialog dialog;

	FeedbackCancelListener(FeedbackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
