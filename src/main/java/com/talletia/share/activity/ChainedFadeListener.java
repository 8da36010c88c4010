package com.talletia.share.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Fade-in that follows the chosen device's move: the receive half comes back showing that
 * device's avatar and name (set by animateSelectedDevice) in place of the receive button.
 */
class ChainedFadeListener implements Animation.AnimationListener {
	final SendAvatarMoveListener moveListener;

	ChainedFadeListener(SendAvatarMoveListener moveListener) {
		this.moveListener = moveListener;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		TwoPersonActivity activity = this.moveListener.activity;
		activity.receiveButton.setVisibility(View.GONE);
		activity.receiveUserLayout.setVisibility(View.VISIBLE);
		activity.receivePart.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
	}
}
