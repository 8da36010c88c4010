/*
 * Animation listener that sets the given layout to GONE when the animation ends, so the view also
 * stops taking up space afterwards. Start and repeat events are ignored.
 */
package com.talletia.share.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class HideLayoutOnEndListener implements Animation.AnimationListener {
  final BaseActivity activity;
  private final RelativeLayout layout;

  HideLayoutOnEndListener(BaseActivity container, RelativeLayout layout) {
    this.activity = container;
    this.layout = layout;
  }

  @Override
  public void onAnimationEnd(Animation arg0) {
    this.layout.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation arg0) {
  }

  @Override
  public void onAnimationStart(Animation arg0) {
  }
}
