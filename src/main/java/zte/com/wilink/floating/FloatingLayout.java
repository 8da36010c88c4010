/*
 * FrameLayout that routes Back key events to a listener held in its own field instead of View's
 * normal key-listener handling. When a listener is set, its result for Back is returned directly
 * and the event never reaches children or the default dispatch. Other keys, and Back when no
 * listener is set, go through the usual FrameLayout path.
 */
package zte.com.wilink.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FloatingLayout extends FrameLayout {
	private static final String TAG = "FloatingLayout";

	private Context context;
	View.OnKeyListener keyListener = null;

	public FloatingLayout(Context context) {
		super(context);
		this.context = context;

	}

	public FloatingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FloatingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d(TAG, "dispatchKeyEvent " + event.getKeyCode());

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (keyListener != null)
				return keyListener.onKey(this, event.getKeyCode(), event);
			else
				Log.i(TAG, "mOnKeyListener null");
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Only stores the listener and does not call super, so View's own key listener stays unset and
	 * only Back is ever passed to this one.
	 */
	@Override
	public void setOnKeyListener(View.OnKeyListener l) {
		keyListener = l;
	}
	
}
