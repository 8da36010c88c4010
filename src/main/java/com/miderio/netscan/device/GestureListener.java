/*
 * Turns a mostly horizontal left-to-right fling into a ScanCallback.onSwipe call and never
 * consumes the event.
 */
package com.miderio.netscan.device;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

	private ScanCallback callback = null;

	public GestureListener(ScanCallback callback) {
		this.callback = callback;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try
		{
			// Flings moving more than 250 pixels vertically are ignored; a swipe needs over 150
			// pixels rightward and horizontal speed above 200.
			if ((Math.abs(e1.getY() - e2.getY()) > 250))
			{
				return false;
			}
			if (e2.getX() - e1.getX() > 150 && Math.abs(velocityX) > 200) // Fling
			// 动作从童左侧向右侧
			{
				callback.onSwipe();
			}
		} catch (Exception ex)
		{
			System.out.println("------GPF-----slide error：" + ex.toString());
		}
		return false;
	}

}
