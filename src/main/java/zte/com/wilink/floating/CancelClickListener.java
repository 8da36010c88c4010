/*
 * Click handler for the big floating panel's cancel control, which closes the floating UI instead
 * of returning to the small window.
 */
package zte.com.wilink.floating;

import android.content.Context;
import android.util.Log;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final FloatWindowBigView bigView;
	final Context context;
	CancelClickListener(final FloatWindowBigView bigView, final Context context) {
		super();
		this.bigView = bigView;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Log.i("FloatWindowBigView", "cancel.onClick");
		FloatWindowManager.removeBigWindow(context);
		// Dropping the saved small-window params means the next showSmallWindow builds fresh ones,
		// so the earlier dragged position is not restored.
		FloatWindowManager.clearSmallParams();
	}
	
}
