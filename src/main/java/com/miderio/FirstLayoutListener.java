/*
 * One-shot global-layout callback that waits for randomView's first layout pass and then asks
 * EvaluateActivity to show its own device.
 */
package com.miderio;

import android.view.ViewTreeObserver;

final class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EvaluateActivity activity;

    FirstLayoutListener(EvaluateActivity paramEvaluateActivity) {
        activity = paramEvaluateActivity;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistered first so later layout passes do not call showSelfDevice again.
        this.activity.randomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.showSelfDevice();
    }
}
