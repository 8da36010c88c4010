/*
 * Grid view that sends touch events straight to its own touch handling instead of normal dispatch,
 * so its child views never receive them.
 */
package zte.com.wilink.magicBox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class CustomGridView extends GridView {

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context) {
		super(context);
	}

	/**
	 * Handles down, move and up events directly in the grid's own
	 * onTouchEvent; all other actions are ignored.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean result = false;;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			result = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_DOWN:
			result = super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			result = super.onTouchEvent(ev);
			break;
		// Cancel and multi-touch pointer actions land here and return false, so the grid never
		// gets ACTION_CANCEL and its parent sees the event as unhandled.
		default:
			break;
		}
		return result;
	}
}
