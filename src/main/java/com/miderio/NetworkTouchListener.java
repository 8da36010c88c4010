/*
 * Sends each touch on its view to the activity's gestureDetector. The detector's result tells the
 * view whether the event was consumed.
 */
package com.miderio;

import android.view.MotionEvent;
import android.view.View;

final class NetworkTouchListener implements View.OnTouchListener {
	final NetworkActivity_new activity;

	NetworkTouchListener(NetworkActivity_new paramNetworkActivity) {
		activity = paramNetworkActivity;
	}

	@Override
	public final boolean onTouch(final View v, MotionEvent paramMotionEvent) {
		return activity.gestureDetector.onTouchEvent(paramMotionEvent);
	}
}
