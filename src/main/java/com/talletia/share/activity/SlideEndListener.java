package com.talletia.share.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Removes the temporary flying icon of ShareActivity.playFlyAnimation once its flight ends.
 */
class SlideEndListener implements Animation.AnimationListener {
	final ShareActivity activity;
	private final View target;

	SlideEndListener(ShareActivity container, View target) {
		this.activity = container;
		this.target = target;
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	/**
	 * The view is removed on a later pass of the UI thread, since its parent is still drawing it
	 * when the animation ends.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {
		target.setVisibility(View.GONE);
		final ViewGroup parent = (ViewGroup) target.getParent();
		if (parent != null) {
			parent.post(new Runnable() {
				@Override
				public void run() {
					parent.removeView(target);
				}
			});
		}
	}
}
