/*
 * Click handler bound to an EvaluateActivity that dismisses that activity's download dialog when
 * its view is tapped.
 */
package com.miderio;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final EvaluateActivity activity;

    DismissDialogListener(EvaluateActivity paramEvaluateActivity) {
        activity = paramEvaluateActivity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.downloadDialog.dismiss();
    }
}
