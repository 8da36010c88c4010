/*
 * Click handler for a tab header that moves viewPager to the page index fixed at construction.
 */
package com.miderio;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {
    final EvaluateActivity activity;
    private int tabIndex = 0;

    public TabClickListener(EvaluateActivity paramEvaluateActivity, int paramInt) {
        activity = paramEvaluateActivity;
        this.tabIndex = paramInt;
    }

    @Override
    public final void onClick(final View v) {
        // setCurrentItem fires TabPageChangeListener, which moves the cursor and recolours the
        // tabs.
        this.activity.viewPager.setCurrentItem(this.tabIndex);
    }
}
