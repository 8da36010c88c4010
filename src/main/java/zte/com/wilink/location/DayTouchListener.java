/*
 * Logs each touch on a day item and returns false, so the touch is not consumed and the view's
 * normal click handling still runs.
 */
package zte.com.wilink.location;

import android.view.MotionEvent;
import android.view.View;

class DayTouchListener implements View.OnTouchListener{
	final SetPlan activity;

	DayTouchListener(final SetPlan parent){
		activity = parent;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppLog.logVerbose("weekItemTouchListener");
		return false;
	} 	   
}
