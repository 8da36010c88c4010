/*
 * Click handler for the big floating panel's back control: it removes the big window and shows the
 * small one again, on the side the panel was built for.
 */
package zte.com.wilink.floating;

import android.content.Context;
import android.util.Log;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final FloatWindowBigView bigView;
	final Context context;
	final boolean right;
	
	BackClickListener(final FloatWindowBigView bigView, 
						final Context context, final boolean right) {
		super();
		this.bigView = bigView;
		this.context = context;
		this.right = right;
	}

	@Override
	public void onClick(View v) {
		Log.i("FloatWindowBigView", "back.onClick");
		FloatWindowManager.removeBigWindow(context);
		// tetherMode false means a newly built small view shows "0KB" placeholders; small-window
		// params kept from before are reused, so it returns to its old spot.
		FloatWindowManager.showSmallWindow(context, false, right);
	}
	
}
