/*
 * Slides the tab cursor and swaps the two tab text colours whenever viewPager selects a page. The
 * current page is stored in the activity's pageOffset, so each selection can tell which page it
 * came from.
 */
package com.miderio;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final EvaluateActivity activity;
    int offset;

    public TabPageChangeListener(EvaluateActivity paramEvaluateActivity) {
        activity = paramEvaluateActivity;
        // Computed once from values that must already be set on the activity. For example, a
        // cursorOffset of 20 and a cursorWidth of 100 give 140.
        this.offset = (2 * this.activity.cursorOffset + this.activity.cursorWidth);
    }

    @Override
    public final void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public final void onPageSelected(int paramInt) {
        TranslateAnimation localTranslateAnimation = null;
        switch (paramInt) {
            case 0:
                // The slide back to 0 is built only when coming from page 1.
                if (this.activity.pageOffset == 1) {
                    localTranslateAnimation = new TranslateAnimation(this.offset, 0.0F, 0.0F, 0.0F);
                    this.activity.interferenceTab.setTextColor(-8404458);
                    this.activity.distributionTab.setTextColor(-10066330);
                }
                break;
            case 1:
                // This runs on every selection of page 1, whatever page was showing before.
                EvaluateActivity.markLayoutReady(this.activity);
                if (this.activity.pageOffset == 0) {
                    // Starts at cursorOffset rather than 0, while the return slide above ends at
                    // 0.
                    localTranslateAnimation = new TranslateAnimation(this.activity.cursorOffset, this.offset, 0.0F, 0.0F);
                    this.activity.distributionTab.setTextColor(-8404458);
                    this.activity.interferenceTab.setTextColor(-10066330);
                }
                break;
        }
        // Stored before animating, so the next selection compares against this page.
        this.activity.pageOffset = paramInt;
        // setFillAfter keeps the cursor at its end position when the 300 ms animation finishes.
        localTranslateAnimation.setFillAfter(true);
        localTranslateAnimation.setDuration(300L);
        this.activity.cursorView.startAnimation(localTranslateAnimation);
    }
}
