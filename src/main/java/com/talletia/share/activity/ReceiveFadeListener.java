package com.talletia.share.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Send mode: hides the receive half once it has faded out. INVISIBLE keeps its place, where the
 * chosen device's avatar comes back later (SendAvatarMoveListener).
 */
class ReceiveFadeListener implements Animation.AnimationListener {
	final TwoPersonActivity activity;

	ReceiveFadeListener(TwoPersonActivity container) {
		this.activity = container;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		this.activity.receivePart.setVisibility(View.INVISIBLE);
	}
}
