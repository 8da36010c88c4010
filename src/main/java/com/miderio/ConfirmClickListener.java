package com.miderio;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Closes the download dialog and opens the router app's download link.
 */
final class ConfirmClickListener implements View.OnClickListener {
	final EvaluateActivity activity;

	ConfirmClickListener(EvaluateActivity paramEvaluateActivity) {
		activity = paramEvaluateActivity;
	}

	@Override
	public final void onClick(final View v) {
		activity.downloadDialog.dismiss();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.downloadUrl)));
	}
}
