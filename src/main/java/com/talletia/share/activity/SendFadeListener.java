package com.talletia.share.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Receive mode: hides the send half once it has faded out.
 */
class SendFadeListener implements Animation.AnimationListener {
	final TwoPersonActivity activity;

	SendFadeListener(TwoPersonActivity container) {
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
		this.activity.sendPart.setVisibility(View.INVISIBLE);
	}
}
