/*
 * Click handler that does nothing, used so the speed area of the big panel takes taps without
 * acting on them.
 */
package zte.com.wilink.floating;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
	final FloatWindowBigView bigView;
	
	NoopClickListener(final FloatWindowBigView bigView) {
		super();
		this.bigView = bigView;
	}

	@Override
	public void onClick(View v) {
		//do nothing
	}
}
