/*
 * Listener for the tapped device slot's move animation. When the move starts, the slot is hidden.
 * When it ends, a one-second fade-in is attached to the activity's receive area.
 */
package com.talletia.share.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

class SendAvatarMoveListener implements Animation.AnimationListener {
  final TwoPersonActivity activity;
  private final LinearLayout layout;

  SendAvatarMoveListener(TwoPersonActivity container, LinearLayout deviceLayout) {
    this.activity = container;
    this.layout = deviceLayout;
  }

  @Override
  public void onAnimationEnd(Animation arg0) {
    // Stored in the activity's shared field so a later timeout or failed connect cancels this
    // fade.
    this.activity.alphaAnim = new AlphaAnimation(0.0F, 1.0F);
    this.activity.alphaAnim.setDuration(1000L);
    this.activity.alphaAnim.setAnimationListener(new ChainedFadeListener(this));
    this.activity.receivePart.setAnimation(this.activity.alphaAnim);
  }

  @Override
  public void onAnimationRepeat(Animation arg0)  {
  }

  @Override
  public void onAnimationStart(Animation arg0) {
    // INVISIBLE keeps the slot's space, so the other slots don't shift while it moves.
    this.layout.setVisibility(android.view.View.INVISIBLE);
  }
}
