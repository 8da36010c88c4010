/*
 * Animation listener that removes a relative layout from the screen once its animation finishes.
 * Nothing happens on start or repeat.
 */
package com.talletia.share.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HideRelativeLayoutOnEndListener implements Animation.AnimationListener {
    final BaseActivity activity;
    private final RelativeLayout layout;

    HideRelativeLayoutOnEndListener(BaseActivity activity,RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        // GONE rather than INVISIBLE, so the layout also gives up its space in the parent.
        this.layout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation){

    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
    }
}
