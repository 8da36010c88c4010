/*
 * Click handler that closes NetworkActivity_new's download dialog, using the activity it was built
 * with.
 */
package com.miderio;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final NetworkActivity_new activity;

	DismissClickListener(NetworkActivity_new paramNetworkActivity) {
		activity = paramNetworkActivity;
	}

	@Override
	public final void onClick(final View v) {
		activity.downloadDialog.dismiss();
		return;
	}
}
