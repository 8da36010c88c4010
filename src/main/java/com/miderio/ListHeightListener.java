/*
 * After cursorView is laid out, sizes viewPager so that it fills the screen from the cursor's top
 * edge down.
 */
package com.miderio;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

final class ListHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EvaluateActivity activity;

    ListHeightListener(EvaluateActivity paramEvaluateActivity) {
        activity = paramEvaluateActivity;
    }

    @Override
    public final void onGlobalLayout() {
        // One-shot: setting the pager's height lays the window out again.
        this.activity.cursorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // getLocationOnScreen fills this array as x at index 0 and y at index 1.
        int[] arrayOfInt = new int[2];
        if (this.activity.cursorView != null) {
            this.activity.cursorView.getLocationOnScreen(arrayOfInt);
            // -1 is MATCH_PARENT for the width. The height is screenHeight minus the cursor's
            // screen y, so 1920 minus 400 gives 1520.
            this.activity.viewPager.setLayoutParams(new LinearLayout.LayoutParams(-1, this.activity.screenHeight - arrayOfInt[1]));
        }
    }
}
