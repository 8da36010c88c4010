package com.talletia.share.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a view once it has faded out: a device slot that was not chosen, or a half of the
 * screen (ReceiveFadeListener, SendFadeListener). INVISIBLE keeps its place.
 */
class DeviceFadeListener implements Animation.AnimationListener {
	final TwoPersonActivity activity;
	private final View layout;

	DeviceFadeListener(TwoPersonActivity container, View deviceLayout) {
		this.activity = container;
		this.layout = deviceLayout;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		this.layout.setVisibility(View.INVISIBLE);
	}
}
