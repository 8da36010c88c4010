package com.talletia.share.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Hides a device slot that was not chosen once it has faded out.
 */
class DeviceFadeListener implements Animation.AnimationListener {
	final TwoPersonActivity activity;
	private final LinearLayout layout;

	DeviceFadeListener(TwoPersonActivity container, LinearLayout deviceLayout) {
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
