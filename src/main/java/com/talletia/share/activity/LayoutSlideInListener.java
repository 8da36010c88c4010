package com.talletia.share.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Shows the given layout when its slide-in animation starts; HideLayoutOnEndListener is the
 * slide-out counterpart.
 */
class LayoutSlideInListener implements Animation.AnimationListener {
	final BaseActivity activity;
	private final RelativeLayout layout;

	LayoutSlideInListener(BaseActivity container, RelativeLayout layout) {
		this.activity = container;
		this.layout = layout;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		this.layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
	}
}
