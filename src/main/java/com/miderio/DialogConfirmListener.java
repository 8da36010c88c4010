package com.miderio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the download dialog and opens the router app's download link.
 */
final class DialogConfirmListener implements View.OnClickListener {
	final NetworkActivity_new activity;

	DialogConfirmListener(NetworkActivity_new paramNetworkActivity) {
		activity = paramNetworkActivity;
	}

	@Override
	public final void onClick(final View v) {
		activity.downloadDialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.downloadUrl)));
	}
}
