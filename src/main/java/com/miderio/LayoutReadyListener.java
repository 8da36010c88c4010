/*
 * One-shot layout callback: after randomView's first layout it unregisters itself and asks
 * EvaluateActivity to update the self view's position.
 */
package com.miderio;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EvaluateActivity activity;

    LayoutReadyListener(EvaluateActivity paramEvaluateActivity) {
        activity = paramEvaluateActivity;
    }

    @Override
    public final void onGlobalLayout() {
        this.activity.randomView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.updateSelfviewPosition();
    }
}
